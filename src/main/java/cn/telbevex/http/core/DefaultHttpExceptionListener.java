/*
 * Turns a network failure into a message and shows it as a long toast: connection and unknown-host
 * errors are split by whether the device has a network, timeouts get their own message, cancelled
 * requests and other socket errors show nothing, and anything else gets the status-code message.
 */
package cn.telbevex.http.core;

import android.content.Context;
import android.widget.Toast;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * @class 默认的网络错误全局监听器
 */
class DefaultHttpExceptionListener implements IHttpExceptionHandler {

    @Override public void onException(Context context, Throwable t){
        // Staying null means no toast is shown.
        ErrorMessage errorMsg = null;
        // Must come before the SocketException branch, since ConnectException is a SocketException
        // and would otherwise be silenced.
        if(t instanceof ConnectException || t instanceof UnknownHostException){
            if(!Util.isNetworkConnected(context)){
                errorMsg = ErrorMessage.ERR_HTTP_NOCONNECTION;
            }else{
                errorMsg = ErrorMessage.ERR_HTTP_SERVICECONNECTION;
            }
        }else if((t instanceof SocketTimeoutException || t instanceof ConnectTimeoutException)){
            errorMsg = ErrorMessage.ERR_HTTP_REFUSEED;
        }else if(t instanceof IOException && "Canceled".equals(t.getLocalizedMessage())){
            // 请求被取消,不提示
        }else if(t instanceof SocketException){
            //正常触发的导致
        }else{
            errorMsg = ErrorMessage.ERR_HTTP_STATUS_CODE;
        }
        if(errorMsg != null)
            Toast.makeText(context, errorMsg.msg, Toast.LENGTH_LONG).show();
    }
}
