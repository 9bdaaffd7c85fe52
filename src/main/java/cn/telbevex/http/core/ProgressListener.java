/*
 * Receives bytes read so far, the total content length, a done flag, and whether the data comes
 * from cache.
 */
package cn.telbevex.http.core;

public interface ProgressListener {
    void update(final boolean isCache, final long bytesRead, final long contentLength, final boolean done);
}
