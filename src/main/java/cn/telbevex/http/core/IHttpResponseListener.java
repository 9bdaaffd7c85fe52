/*
 * Receives a body; isCache is true when HttpCall served it from memory.
 */
package cn.telbevex.http.core;

import android.content.Context;

public interface IHttpResponseListener<T> {

    void onResponse(Context context, int requestCode, T response, boolean isCache);
}
