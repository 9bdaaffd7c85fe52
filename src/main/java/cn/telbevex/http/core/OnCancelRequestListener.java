/*
 * A single callback with no arguments and no result, for request cancellation.
 */
package cn.telbevex.http.core;

public interface OnCancelRequestListener {
    void onCancelRequest();
}
