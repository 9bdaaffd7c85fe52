/*
 * Streams a URL into a file with OkHttp and reports progress and the result on the context's main
 * thread through a Handler. download stores the Call under its task, tells the interceptor, and
 * enqueues it; the OkHttp thread then copies the body to disk. finish and cancel both remove the
 * task from calls, and only the one that removes it acts. So a cancelled task hears onCancel but
 * never onSuccess or onException.
 */
package cn.telbevex.http.download;

import android.content.Context;
import android.os.Handler;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Listeners are called on the context's main thread.
 */
public class OkHttpDownloader implements IHttpDownloader {
	private final OkHttpClient client = new OkHttpClient();
	private final Map<DownloadTask, Call> calls = new ConcurrentHashMap<>();
	private final IDownloadInterceptor interceptor;

	/**
	 * @param interceptor hears every task's lifecycle, or null
	 */
	public OkHttpDownloader(IDownloadInterceptor interceptor) {
		this.interceptor = interceptor;
	}

	@Override
	public void download(Context context, DownloadTask task) {
		Handler handler = new Handler(context.getMainLooper());
		Call call = client.newCall(new Request.Builder().url(task.url).build());
		calls.put(task, call);
		if (interceptor != null) interceptor.onStart(task.url);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				finish(handler, task, e);
			}

			@Override
			public void onResponse(Call call, Response response) {
				try (ResponseBody body = response.body(); InputStream in = body.byteStream()) {
					// A non-2xx answer such as 404 becomes an IOException before the file is
					// opened, so the file is left untouched.
					if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
					try (OutputStream out = new FileOutputStream(task.file)) {
						byte[] buffer = new byte[8192];
						long read = 0;
						for (int n; (n = in.read(buffer)) != -1; ) {
							out.write(buffer, 0, n);
							read += n;
							// For example, 4 of 8 bytes gives 50; an unknown length (-1) reports 0
							// for each chunk.
							int percent = body.contentLength() > 0 ? (int) (read * 100 / body.contentLength()) : 0;
							handler.post(() -> task.progressListener.onProgress(percent));
						}
					}
					finish(handler, task, null);
				} catch (IOException e) {
					finish(handler, task, e);
				}
			}
		});
	}

	private void finish(Handler handler, DownloadTask task, IOException e) {
		// cancel already removed it, so nothing is reported.
		if (calls.remove(task) == null) return;
		handler.post(() -> {
			if (e == null) {
				task.responseListener.onSuccess(task.url, task.file);
				if (interceptor != null) interceptor.onSuccess(task.url, task.file);
			} else {
				task.responseListener.onException(task.url, e);
				if (interceptor != null) interceptor.onException(task.url, e);
			}
		});
	}

	@Override
	public void cancel(Context context, DownloadTask task) {
		Call call = calls.remove(task);
		if (call == null) return;
		call.cancel();
		// Runs on the caller's thread, not posted; progress already posted may still arrive.
		if (interceptor != null) interceptor.onCancel(task.url);
	}
}
