package cn.telbevex.http.core;

import android.content.Context;

/**
 * 发送HTTP请求
 * */
public interface ICallExecutor<T> {

    /**
     * 执行请求
     *
     * @param context
     * @param responseListener
     * @return
     */
    ICall<T> execute(Context context, IHttpResponseListener<T> responseListener);

    /**
     * 执行请求
     *
     * @param context
     * @param requestListener
     * @param responseListener
     * @return
     */
    ICall<T> execute(Context context, IHttpRequestListener requestListener, IHttpResponseListener<T> responseListener);
}
