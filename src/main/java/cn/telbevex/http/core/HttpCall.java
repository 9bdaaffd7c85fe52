/*
 * Runs a Retrofit request from an IHttpRequestProvider and keeps successful bodies in a memory
 * cache, keyed by method and URL and shared by the whole process. The setters only change fields,
 * so they must be called before execute. execute may first answer from the cache, then either
 * stops (ONLY_CACHE) or runs the Call, enqueued or inline. Both ways end in one Callback, which
 * records the response, turns non-2xx answers into failures and fills the cache.
 */
package cn.telbevex.http.core;

import android.content.Context;
import android.text.format.DateUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * @class 由 IHttpRequestProvider 提供请求，body 缓存在内存中
 */
public class HttpCall<T> implements ICall<T> {
    /** 请求方法和 URL → {存入时间, body} */
    private static final Map<String, Object[]> CACHE = new ConcurrentHashMap<>();
    /**
     * Shared by all instances; exceptionProxy(false) only stops this one from using it.
     */
    private static final IHttpExceptionHandler EXCEPTION_HANDLER = new DefaultHttpExceptionListener();

    private final IHttpRequestProvider<T> provider;
    private int requestCode;
    private CacheStrategy cacheStrategy;
    private boolean async = true;
    private boolean exceptionProxy = true;
    private long staleMillis = Long.MAX_VALUE;
    private Call<T> call;
    private Response<T> response;
    private T responseBody;

    public HttpCall(IHttpRequestProvider<T> provider) {
        this.provider = provider;
        requestCode = provider.getRequestCode();
        cacheStrategy = provider.getCacheStrategy();
    }

    @Override
    public ICall<T> requestCode(int code) {
        requestCode = code;
        return this;
    }

    @Override
    public ICall<T> cacheStrategy(CacheStrategy cacheStrategy) {
        this.cacheStrategy = cacheStrategy;
        return this;
    }

    @Override
    public ICall<T> async(boolean isAsync) {
        async = isAsync;
        return this;
    }

    @Override
    public ICall<T> cacheStale(int staleHour) {
        // HOUR_IN_MILLIS is a long, so 2 gives 7,200,000 with no int overflow. Zero or less makes
        // every entry stale, while the Long.MAX_VALUE default never expires one.
        staleMillis = staleHour * DateUtils.HOUR_IN_MILLIS;
        return this;
    }

    @Override
    public ICall<T> exceptionProxy(boolean enabled) {
        exceptionProxy = enabled;
        return this;
    }

    @Override
    public ICall<T> execute(Context context, IHttpResponseListener<T> responseListener) {
        return execute(context, null, responseListener);
    }

    @Override
    public ICall<T> execute(Context context, IHttpRequestListener requestListener, IHttpResponseListener<T> responseListener) {
        // A Retrofit Call runs only once, so every execute needs a fresh one (the tests' provider
        // clones).
        call = provider.execute(requestCode);
        String key = call.request().method() + " " + call.request().url();
        Callback<T> callback = new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> r) {
                response = r;
                if (!r.isSuccessful()) {
                    onFailure(c, new HttpException(r));
                    return;
                }
                responseBody = r.body();
                // ONLY_NETWORK stores too, so later ONLY_CACHE or BOTH calls can read what it
                // fetched.
                if (cacheStrategy != CacheStrategy.NOCACHE) CACHE.put(key, new Object[]{System.currentTimeMillis(), responseBody});
                responseListener.onResponse(context, requestCode, responseBody, false);
                if (requestListener != null) requestListener.onComplete(requestCode);
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                if (requestListener != null) requestListener.onException(context, requestCode, t);
                if (exceptionProxy) EXCEPTION_HANDLER.onException(context, t);
                if (requestListener != null) requestListener.onComplete(requestCode);
            }
        };
        // Fires before the cache check, so even an ONLY_CACHE miss, which never reaches the
        // response listener, gets onStart and onComplete.
        if (requestListener != null) requestListener.onStart(context, this, requestCode);
        Object[] kept = CACHE.get(key);
        if (kept != null && (cacheStrategy == CacheStrategy.ONLY_CACHE || cacheStrategy == CacheStrategy.BOTH)
                && System.currentTimeMillis() - (Long) kept[0] < staleMillis) {
            responseBody = (T) kept[1];
            // Under BOTH the listener can hear twice: this cached body now, then the network one.
            responseListener.onResponse(context, requestCode, responseBody, true);
        }
        if (cacheStrategy == CacheStrategy.ONLY_CACHE) {
            if (requestListener != null) requestListener.onComplete(requestCode);
        } else if (async) {
            // Callbacks come later, so right after execute getResponseBody holds at most a cached
            // or earlier body.
            call.enqueue(callback);
        } else {
            try {
                // Blocks the caller; only IOException becomes a failure.
                callback.onResponse(call, call.execute());
            } catch (IOException e) {
                callback.onFailure(call, e);
            }
        }
        return this;
    }

    @Override
    public void cancel() {
        // A cancelled enqueued Call still reaches onFailure and then onComplete.
        if (call != null) call.cancel();
    }

    @Override
    public T getResponseBody() {
        return responseBody;
    }

    @Override
    public Response getResponse() {
        return response;
    }
}
