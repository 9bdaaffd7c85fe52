package cn.telbevex.http.core;

import android.content.Context;

/**
 * @class 请求过程监听接口
 */
public interface IHttpRequestListener {

    /**
     * Called when the request starts.(请求开始前)
     *
     * @param context
     * @param call
     * @param requestCode
     */
    void onStart(Context context, ICancelable call, int requestCode);

    /**
     * Called when the request fails with an exception.
     *
     * @param context -上下文
     * @param requestCode
     * @param e
     */
    void onException(Context context, int requestCode, Throwable e);

    /**
     * Called when the request is complete.(请求结束回调)
     *
     * @param requestCode
     */
    void onComplete(int requestCode);

    /**
     * Called with the network request's progress. Unlike the lifecycle callbacks, progress
     * callbacks carry no requestCode to identify their request.
     *
     * @param isCompleted
     * @param bytesWritten
     * @param contentLength
     * @param isChunked
     */
    void onRequestProgress(boolean isCompleted, long bytesWritten, long contentLength, boolean isChunked);

    /**
     * Called with the network response's progress.
     *
     * @param isCompleted
     * @param bytesRead
     * @param contentLength
     * @param isChunked
     */
    void onResponseProgress(boolean isCompleted, long bytesRead, long contentLength, boolean isChunked);
}
