/*
 * An immutable download request: URL, target file and two listeners. OkHttpDownloader keys running
 * calls by the task object, so cancel needs the same instance.
 */
package cn.telbevex.http.download;

import java.io.File;

public class DownloadTask {
	public final String url;
	public final File file;
	public final IDownloadResponseListener responseListener;
	public final IDownloadProgressListener progressListener;

	public DownloadTask(String url, File file, IDownloadResponseListener responseListener,
			IDownloadProgressListener progressListener) {
		this.url = url;
		this.file = file;
		this.responseListener = responseListener;
		this.progressListener = progressListener;
	}
}
