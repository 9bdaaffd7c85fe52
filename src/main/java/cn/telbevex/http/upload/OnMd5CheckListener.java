package cn.telbevex.http.upload;

/**
 * MD5 校验监听器
 */
public interface OnMd5CheckListener {

    /**
     * 监听生命周期
     */

    /** 开始 */
    void start();

    /** 结束 */
    void complete();
}
