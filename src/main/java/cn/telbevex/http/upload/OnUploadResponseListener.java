package cn.telbevex.http.upload;

import android.content.Context;

/**
 * 文件上传回调监听器
 */
public interface OnUploadResponseListener<T> {

    /** 回调成功 */
    void onSuccess(T result);

    /** 回调失败 */
    void onFailure(Context context, Throwable t);
}
