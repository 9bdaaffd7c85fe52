package cn.telbevex.http.upload;

import cn.telbevex.http.core.ICall;

import okhttp3.RequestBody;

/**
 * 上传回调创建者
 *
 * @param <Response> 回调类型
 */
public interface UploadCallCreator<Response> {

    /**
     * 创建回调
     *
     * @param requestBody 文件请求体
     * @return 回调对象
     */
    ICall<Response> createUploadCall(RequestBody requestBody);
}
