package cn.telbevex.http.upload;

import cn.telbevex.http.core.ICall;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 进行 MD5 校验的回调创建者
 *
 * @param <Response> 服务器返回类型
 */
public interface Md5CheckCallCreator<Response> {

    /**
     * 创建回调
     *
     * @param files       进行 MD5 校验的文件
     * @param fileMD5List 文件和其对应的 MD5 值
     * @return 回调对象
     */
    ICall<Response> createMd5CheckCall(List<File> files, Map<File, String> fileMD5List);
}
