/*
 * Empty implementation of the download response callbacks: both the success and exception
 * notifications are ignored.
 */
package cn.telbevex.http.download;

import java.io.File;

public class DownloadResponseListener implements IDownloadResponseListener {

	@Override
	public void onSuccess(String url, File downfile) {
	}

	@Override
	public void onException(String url, Throwable throwable) {

	}
}
