/*
 * Uploads files as one multipart form request, or first asks the server which files it already
 * holds by MD5 and uploads only the rest. upload wraps the multipart body so it reports percent
 * written, runs it through the ICall from uploadCallCreator, and passes the parsed answer to
 * onSuccess. checkMd5 ignores the check's response callback. It does its work when the check
 * completes, reading the body back from the call. Both adapt listener events through
 * requestListener, so any failure ends in responseListener.onFailure.
 */
package cn.telbevex.http.upload;

import android.content.Context;

import cn.telbevex.http.core.ICall;
import cn.telbevex.http.core.ICancelable;
import cn.telbevex.http.core.IHttpRequestListener;
import cn.telbevex.http.core.ProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 文件上传及 MD5 秒传检测
 */
public class FileUploader<Response, T> implements UploadRequest<T>, Md5CheckRequest<T> {
    private final Context context;
    private final UploadCallCreator<Response> uploadCallCreator;
    private final UploadParser<Response, T> uploadParser;
    private final Md5CheckCallCreator<Response> md5CheckCallCreator;
    private final Md5Strategy<Response> md5Strategy;
    private final OnMd5CheckListener md5CheckListener;
    private final OnUploadProgressListener md5UploadProgressListener;

    /**
     * md5CheckListener 为 null 时用 DefaultOnMd5CheckListener
     */
    public FileUploader(Context context, UploadCallCreator<Response> uploadCallCreator, UploadParser<Response, T> uploadParser,
                        Md5CheckCallCreator<Response> md5CheckCallCreator, Md5Strategy<Response> md5Strategy,
                        OnMd5CheckListener md5CheckListener, OnUploadProgressListener md5UploadProgressListener) {
        this.context = context;
        this.uploadCallCreator = uploadCallCreator;
        this.uploadParser = uploadParser;
        this.md5CheckCallCreator = md5CheckCallCreator;
        this.md5Strategy = md5Strategy;
        this.md5CheckListener = md5CheckListener != null ? md5CheckListener : new DefaultOnMd5CheckListener(context);
        this.md5UploadProgressListener = md5UploadProgressListener;
    }

    @Override
    public void upload(List<File> files, OnUploadProgressListener progressListener, OnUploadResponseListener<T> responseListener) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Every part is named "file" and carries the file's own name. An empty list makes OkHttp's
        // build throw, since a multipart body needs at least one part.
        for (File file : files)
            builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        // Percent of the whole body: 300 of 600 bytes gives 50. The other progress arguments are
        // ignored.
        RequestBody body = progressBody(builder.build(), (isCache, bytesRead, contentLength, done) -> progressListener.onProgress((int) (bytesRead * 100 / contentLength)));
        // HttpCall calls the response listener before onComplete, so onSuccess comes before
        // progressListener's onComplete.
        uploadCallCreator.createUploadCall(body).execute(context,
                requestListener(progressListener::onStart, progressListener::onComplete, responseListener),
                (context, requestCode, response, isCache) -> responseListener.onSuccess(uploadParser.getUploadResult(response)));
    }

    @Override
    public void checkMd5(List<File> files, Map<File, String> fileMD5List, OnUploadResponseListener<T> responseListener) {
        ICall<Response> check = md5CheckCallCreator.createMd5CheckCall(files, fileMD5List);
        // Relies on HttpCall setting responseBody before onComplete; the check's own response
        // listener does nothing.
        check.execute(context, requestListener(md5CheckListener::start, () -> {
            md5CheckListener.complete();
            Response answer = check.getResponseBody();
            // Null when the check failed, which onException has already reported as onFailure.
            if (answer == null) return;
            List<File> missing = new ArrayList<>();
            for (File file : files)
                if (!md5Strategy.isUploaded(file, fileMD5List.get(file), answer)) missing.add(file);
            // With nothing missing, the check answer itself is parsed as the result. Otherwise
            // only the missing files are uploaded, reporting to md5UploadProgressListener.
            if (missing.isEmpty()) responseListener.onSuccess(uploadParser.getUploadResult(answer));
            else upload(missing, md5UploadProgressListener, responseListener);
        }, responseListener), (context, requestCode, response, isCache) -> {});
    }

    /**
     * Adapts run-on-start and run-on-complete actions to IHttpRequestListener; progress callbacks
     * are dropped.
     */
    private static IHttpRequestListener requestListener(Runnable onStart, Runnable onComplete, OnUploadResponseListener<?> responseListener) {
        return new IHttpRequestListener() {
            @Override
            public void onStart(Context context, ICancelable call, int requestCode) {
                onStart.run();
            }

            @Override
            public void onException(Context context, int requestCode, Throwable e) {
                responseListener.onFailure(context, e);
            }

            @Override
            public void onComplete(int requestCode) {
                onComplete.run();
            }

            @Override
            public void onRequestProgress(boolean isCompleted, long bytesWritten, long contentLength, boolean isChunked) {
            }

            @Override
            public void onResponseProgress(boolean isCompleted, long bytesRead, long contentLength, boolean isChunked) {
            }
        };
    }

    private static RequestBody progressBody(RequestBody body, ProgressListener listener) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Read once before writing, so every update compares against the same total.
                long contentLength = contentLength();
                // A new counter is made for each writeTo, so a body written again starts from
                // zero.
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    private long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        // done turns true only when written equals the length; isCache is always
                        // false here.
                        listener.update(false, written, contentLength, written == contentLength);
                    }
                });
                body.writeTo(counting);
                // Pushes bytes still held in counting to sink, and so fires the last update,
                // before writeTo returns.
                counting.flush();
            }
        };
    }
}
