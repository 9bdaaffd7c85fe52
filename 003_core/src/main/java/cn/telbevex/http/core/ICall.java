package cn.telbevex.http.core;

/**
 * 发送HTTP请求
 * */
public interface ICall< T> extends ICallExecutor<T>{

}
