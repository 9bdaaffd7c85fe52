/*
 * Marker interface that receives the full lifecycle and outcome callbacks and adds none of its
 * own.
 */
package cn.telbevex.http.download;

public interface IDownloadInterceptor extends IDownloaderListener {
}
