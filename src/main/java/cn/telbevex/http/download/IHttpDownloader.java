/*
 * Contract for starting and cancelling a DownloadTask, where each call also receives an Android
 * Context.
 */
package cn.telbevex.http.download;

import android.content.Context;

public interface  IHttpDownloader {
	
	void download(Context context, DownloadTask downloadRequest);
	void cancel(Context context, DownloadTask downloadRequest);
}
