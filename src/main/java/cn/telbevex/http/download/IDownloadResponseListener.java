/*
 * Final-outcome callbacks for a download, keyed by its URL, giving either the saved file or the
 * error.
 */
package cn.telbevex.http.download;

import java.io.File;

public interface IDownloadResponseListener {

	void onSuccess(String url, File downfile);

	void onException(String url, Throwable throwable);
}
