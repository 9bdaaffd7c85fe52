package cn.telbevex.http.upload;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * MD5 校验请求类
 *
 * @param <T> 回调类型
 */
public interface Md5CheckRequest<T> {

    /**
     * MD5 校验
     *
     * @param files             需要校验的文件列表
     * @param fileMD5List       上传文件和其对应的 MD5 值
     * @param responseListener  回调
     */
    void checkMd5(List<File> files, Map<File, String> fileMD5List, OnUploadResponseListener<T> responseListener);
}
