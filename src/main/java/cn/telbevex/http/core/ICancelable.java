/*
 * Stops work already running; HttpCall passes itself as one to onStart.
 */
package cn.telbevex.http.core;

public interface ICancelable {

    void cancel();
}
