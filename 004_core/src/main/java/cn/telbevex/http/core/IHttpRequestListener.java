package cn.telbevex.http.core;

import android.content.Context;

public interface IHttpRequestListener {

    void onStart(Context context, ICancelable sender, int requestId);

    void onException(int requestId, Throwable error);

    void onComplete(int requestId);

    /**
     * Unlike the lifecycle callbacks, progress callbacks carry no requestId to identify their
     * request.
     */
    void onRequestProgress(boolean success, long current, long max, boolean isReadFinish);

    void onResponseProgress(boolean success, long current, long max, boolean isReadFinish);

}
