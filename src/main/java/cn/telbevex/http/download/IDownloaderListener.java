/*
 * Adds start, cancel, pause and resume events to the outcome callbacks, each identified by URL.
 */
package cn.telbevex.http.download;

public interface IDownloaderListener extends IDownloadResponseListener {

	void onStart(String url);

	void onCancel(String url);

	void onPause(String url);

	void onResume(String url);

}
