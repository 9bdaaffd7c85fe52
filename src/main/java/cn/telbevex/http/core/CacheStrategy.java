package cn.telbevex.http.core;

/**
 * Each request picks one of these through IHttpRequestProvider.getCacheStrategy.
 */
public enum CacheStrategy {
    ONLY_CACHE,//仅仅阅读缓存
    BOTH,//先读取缓存，然后同步网络数据
    ONLY_NETWORK,//仅仅网络，不读取缓存
    NOCACHE//不走缓存
}
