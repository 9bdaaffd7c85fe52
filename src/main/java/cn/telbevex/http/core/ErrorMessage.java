/*
 * User-facing Chinese messages, one for each kind of network failure, read through msg. The tests
 * show the default exception handler toasting them.
 */
package cn.telbevex.http.core;

/**
 * @class 网络错误提示语
 */
public enum ErrorMessage {
    ERR_HTTP_NOCONNECTION("网络未连接"),
    ERR_HTTP_SERVICECONNECTION("无法连接服务器"),
    ERR_HTTP_REFUSEED("请求超时"),
    ERR_HTTP_STATUS_CODE("服务器返回错误");

    public final String msg;

    ErrorMessage(String msg) {
        this.msg = msg;
    }
}
