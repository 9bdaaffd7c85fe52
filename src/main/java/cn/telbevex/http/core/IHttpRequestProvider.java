/*
 * Supplies a request code, the Retrofit call built for a given code, and the request's cache
 * strategy.
 */
package cn.telbevex.http.core;

import retrofit2.Call;

public interface IHttpRequestProvider<T>{
    int getRequestCode();

    Call<T> execute(int requestCode);

    CacheStrategy getCacheStrategy();
}
