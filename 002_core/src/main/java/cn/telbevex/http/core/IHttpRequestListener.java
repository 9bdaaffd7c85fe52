package cn.telbevex.http.core;

import retrofit2.Call;

public interface IHttpRequestListener<T> {
    void onStart(Call<T> call, int requestCode);

    void onException(int requestCode, Throwable throwable);

    void onComplete(int requestCode);

    /**
     * Both progress callbacks take the same argument order as ProgressListener.update.
     */
    void onRequestProgress(boolean isCache, long bytesWritten, long contentLength, boolean done);
    void onResponseProgress(boolean isCache, long bytesRead, long contentLength, boolean done);

}
