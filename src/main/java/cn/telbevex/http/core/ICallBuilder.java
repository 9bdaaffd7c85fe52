package cn.telbevex.http.core;

/**
 * 构建HTTP请求参数（发送请求之前提供一些参数）
 * */
public interface ICallBuilder<T> {
	/**
	 * 设置请求码
	 * */
	T requestCode(int requestCode);
	/**
	 * 设置Http请求的缓存策略
	 * */
	T cacheStrategy(CacheStrategy strategy);
	/**
	 * 设置请求是同步还是异步
	 * */
	T async(boolean async);
	/**
	 * 设置Http请求缓存过期时间
	 * @param staleHour 过期时限
	 * */
	T cacheStale(int staleHour);
	/**
	 * 设置异常代理指示异常是否需要往Handler提交
	 * @param proxy true:提交 反之 false不提交
	 * */
	T exceptionProxy(boolean proxy);
}
