/*
 * Hears failed requests; HttpCall routes failures here unless exceptionProxy is off.
 */
package cn.telbevex.http.core;

import android.content.Context;

public interface IHttpExceptionHandler {

    void onException(Context context, Throwable t);
}
