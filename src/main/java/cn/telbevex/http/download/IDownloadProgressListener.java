/*
 * Callback that reports download progress as a single integer percentage.
 */
package cn.telbevex.http.download;

public interface IDownloadProgressListener {

	void onProgress(int percent);
}
