/*
 * Robolectric tests that run HttpCall, OkHttpDownloader and FileUploader against a MockWebServer.
 * Each test checks, as a regex over events.toString(), the order in which listeners were called.
 * Listeners are reflection proxies that append to events. HttpCall is synchronous here unless a
 * test turns async on, so most checks need no waiting; async calls and downloads deliver through
 * the main looper and need idleUntil. Toasts and dialogs are read through Robolectric shadows.
 */
package cn.telbevex.http.core;

import static cn.telbevex.http.core.CacheStrategy.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import cn.telbevex.http.download.*;
import cn.telbevex.http.upload.*;

import java.io.*;
import java.lang.reflect.Proxy;
import java.net.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;

import okhttp3.RequestBody;
import okhttp3.mockwebserver.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.*;

/** events holds what the listeners heard. */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    /**
     * Serves enqueued answers in order, one per request, and is started and shut down around each
     * test.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> events = new CopyOnWriteArrayList<>();

    interface Api {
        @GET("get")
        Call<String> get();

        @POST("upload")
        Call<String> upload(@Body RequestBody body);
    }

    /**
     * The scalars converter makes each body a raw String.
     */
    private final Api api = new Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(ScalarsConverterFactory.create()).build().create(Api.class);

    /**
     * requestCode is 1, and each execute gets a clone of the Call.
     */
    private ICall<String> call(Call<String> call, CacheStrategy strategy) {
        return new HttpCall<>(new IHttpRequestProvider<String>() {
            public int getRequestCode() {
                return 1;
            }

            public Call<String> execute(int requestCode) {
                return call.clone();
            }

            public CacheStrategy getCacheStrategy() {
                return strategy;
            }
        }).async(false);
    }

    /** Records each call's method name, or a one-argument onProgress or onSuccess's value. */
    private <T> T recorder(Class<T> type) {
        // A Proxy passes null args for no-argument methods, but the name check comes first, so
        // args is read only for onProgress and onSuccess. A two-argument onSuccess records its
        // name.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
                events.add(method.getName().matches("onProgress|onSuccess") && args.length == 1 ? args[0] : method.getName())));
    }

    /** Runs the main looper until the event is heard, five seconds at most. */
    private void idleUntil(Object event) throws InterruptedException {
        // Posted Handler messages and Retrofit's async callbacks run only when the looper is
        // idled.
        for (int i = 0; i < 500 && !events.contains(event); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private void enqueue(Object... answers) {
        for (Object answer : answers)
            server.enqueue(new MockResponse().setBody(answer.toString()).setResponseCode(answer instanceof Integer ? (Integer) answer : 200));
    }

    private void assertEvents(String regex) {
        assertTrue(events.toString(), events.toString().matches(regex));
    }

    private final IHttpRequestListener requestListener = recorder(IHttpRequestListener.class);
    private final IHttpResponseListener<String> responseListener =
            (context, requestCode, body, isCache) -> events.add(body + (isCache ? " cached" : ""));

    @Test
    public void bodyGoesToListenersSyncAndAsync() throws Exception {
        // The synchronous call already holds "a" on return; the async one needs idling before "b"
        // is heard.
        enqueue("a", "b");
        assertEquals("a", call(api.get(), NOCACHE).execute(context, requestListener, responseListener).getResponseBody());
        call(api.get(), NOCACHE).async(true).execute(context, requestListener, responseListener);
        idleUntil("b");
        assertEvents("\\[onStart, a, onComplete, onStart, b, onComplete]");
    }

    @Test
    public void errorAnswerIsAnExceptionToastedByTheProxy() {
        // A 500 becomes an HttpException, so no body reaches responseListener and the handler
        // toasts the status message. With the proxy off, the second 500 adds no toast.
        enqueue(500, 500);
        call(api.get(), NOCACHE).execute(context, requestListener, responseListener);
        assertEvents("\\[onStart, onException, onComplete]");
        assertEquals(ErrorMessage.ERR_HTTP_STATUS_CODE.msg, ShadowToast.getTextOfLatestToast());
        call(api.get(), NOCACHE).exceptionProxy(false).execute(context, responseListener);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void cacheStrategies() {
        // All calls share one cache key. The first ONLY_CACHE finds nothing and skips the network.
        // ONLY_NETWORK stores "old", and ONLY_CACHE replays it. BOTH replays it and stores "new",
        // and NOCACHE fetches "not kept" without storing it. ONLY_CACHE then replays "new", and
        // the zero-hour call finds everything stale.
        enqueue("old", "new", "not kept");
        for (CacheStrategy strategy : Arrays.asList(ONLY_CACHE, ONLY_NETWORK, ONLY_CACHE, BOTH, NOCACHE, ONLY_CACHE)) {
            call(api.get(), strategy).execute(context, responseListener);
        }
        call(api.get(), ONLY_CACHE).cacheStale(0).execute(context, responseListener);
        assertEvents("\\[old, old cached, old cached, new, not kept, new cached]");
    }

    @Test
    public void cancelledRequestShowsNoError() throws Exception {
        // The delay keeps the request open so cancel catches it. The cancellation still reaches
        // onException, but the handler shows no toast for it.
        server.enqueue(new MockResponse().setHeadersDelay(2, TimeUnit.SECONDS));
        call(api.get(), NOCACHE).async(true).execute(context, requestListener, responseListener).cancel();
        idleUntil("onComplete");
        assertEvents("\\[onStart, onException, onComplete]");
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private void assertToast(ErrorMessage expected, Throwable t) {
        ShadowToast.reset();
        new DefaultHttpExceptionListener().onException(context, t);
        assertEquals(expected == null ? null : expected.msg, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachFailureShowsItsMessage() {
        assertToast(ErrorMessage.ERR_HTTP_SERVICECONNECTION, new ConnectException());
        assertToast(ErrorMessage.ERR_HTTP_REFUSEED, new SocketTimeoutException());
        assertToast(null, new IOException("Canceled"));
        assertToast(null, new SocketException());
        // The no-connection message is expected only once the active network is removed.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertToast(ErrorMessage.ERR_HTTP_NOCONNECTION, new UnknownHostException());
    }

    private final IHttpDownloader downloader = new OkHttpDownloader(recorder(IDownloadInterceptor.class));

    private DownloadTask download() throws IOException {
        DownloadTask task = new DownloadTask(server.url("/f").toString(), folder.newFile(),
                recorder(IDownloadResponseListener.class), recorder(IDownloadProgressListener.class));
        downloader.download(context, task);
        return task;
    }

    @Test
    public void downloadWritesTheFileWithProgress() throws Exception {
        // "data" is 4 bytes, so progress ends at 100, followed by the task's and the interceptor's
        // onSuccess. The 404 download gets onStart and two onException calls.
        enqueue("data", 404);
        File file = download().file;
        idleUntil("onSuccess");
        assertEquals("data", new String(Files.readAllBytes(file.toPath())));
        assertEvents("\\[onStart, .*100, onSuccess, onSuccess]");
        download();
        idleUntil("onException");
        assertEvents(".*onSuccess, onStart, onException, onException]");
    }

    @Test
    public void cancelledDownloadGivesOnCancelInsteadOfOnException() throws Exception {
        // No onException ever comes, so idleUntil waits its full time, showing none arrives.
        server.enqueue(new MockResponse().setHeadersDelay(1, TimeUnit.SECONDS));
        downloader.cancel(context, download());
        idleUntil("onException");
        assertEvents("\\[onStart, onCancel]");
    }

    @Test
    public void fileSuffix() {
        // The suffix is taken after the last dot; a name without one is returned whole, and null
        // gives an empty string.
        assertEquals("apk", FileUtils.getFileSuffix("dir/app.v2.apk"));
        assertEquals("README", FileUtils.getFileSuffix("README"));
        assertEquals("", FileUtils.getFileSuffix(null));
    }

    private final OnUploadProgressListener progressListener = recorder(OnUploadProgressListener.class);
    private final OnUploadResponseListener<String> uploadListener = recorder(OnUploadResponseListener.class);
    /**
     * Uploads POST to /upload and parse to "parsed " + body. The MD5 check is a GET, and a file
     * counts as uploaded when the answer contains its MD5, here its name. Null picks the default
     * MD5 listener.
     */
    private final FileUploader<String, String> uploader = new FileUploader<>(Robolectric.setupActivity(Activity.class),
            body -> call(api.upload(body), NOCACHE), response -> "parsed " + response,
            (files, md5s) -> call(api.get(), NOCACHE),
            (file, md5, answer) -> answer.contains(md5), null, progressListener);

    @Test
    public void uploadSendsOneMultipartBody() throws Exception {
        enqueue("ok", 500);
        List<File> files = Arrays.asList(folder.newFile("a.txt"), folder.newFile("b.txt"));
        uploader.upload(files, progressListener, uploadListener);
        assertEvents("\\[onStart, .*100, parsed ok, onComplete]");
        // Both files travel in one request body, a.txt before b.txt.
        assertTrue(server.takeRequest().getBody().readUtf8().matches("(?s).*a.txt.*b.txt.*"));
        uploader.upload(files, progressListener, uploadListener);
        // The 500 answer ends in onFailure, still followed by onComplete.
        assertEvents(".*100, onFailure, onComplete]");
    }

    @Test
    public void md5CheckUploadsOnlyMissingFiles() throws Exception {
        // The first check answers "a.txt", so only b.txt is uploaded and answered "ok". The second
        // check answers both names, so nothing is uploaded and the check answer is parsed.
        enqueue("a.txt", "ok", "a.txt b.txt");
        List<File> files = Arrays.asList(folder.newFile("a.txt"), folder.newFile("b.txt"));
        Map<File, String> md5s = new HashMap<>();
        for (File file : files) md5s.put(file, file.getName());
        uploader.checkMd5(files, md5s, uploadListener);
        assertEvents("\\[onStart, .*100, parsed ok, onComplete]");
        // The latest dialog, from the default MD5 listener, must be closed once the check is done.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Skips the check request; the next one taken is the upload.
        server.takeRequest();
        assertTrue(server.takeRequest().getBody().readUtf8().matches("(?s)(?!.*a.txt).*b.txt.*"));
        uploader.checkMd5(files, md5s, uploadListener);
        // The default MD5 listener records nothing, so the last onComplete is the earlier
        // upload's.
        assertEvents(".*onComplete, parsed a.txt b.txt]");
    }
}
