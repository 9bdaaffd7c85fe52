package cn.telbevex.http.core;

import retrofit2.Response;

/**
 * @class: Call抽象实例规范
 */
public interface ICall<T> extends ICallExecutor<T>, ICallBuilder<ICall<T>>, ICancelable {

    /**
     * 设置请求编码
     *
     * @param code
     * @return
     */
    ICall<T> requestCode(int code);

    /**
     * 设置请求的Cache策略
     *
     * @param cacheStrategy
     * @return
     */
    ICall<T> cacheStrategy(CacheStrategy cacheStrategy);

    /**
     * 设置是否异步请求回调
     *
     * @param isAsync
     * @return
     */
    ICall<T> async(boolean isAsync);

    /**
     * 设置异常代理回调
     *
     * @param enabled
     * @return
     */
    ICall<T> exceptionProxy(boolean enabled);

    /**
     * 获取响应body数据
     *
     * @return
     */
    T getResponseBody();

    /**
     * 响应
     *
     * @return
     */
    Response getResponse();
}
