package cn.telbevex.http.upload;

/**
 * 文件上传进度监听器
 */
public interface OnUploadProgressListener {

    /** 进度 */
    void onProgress(int progress);

    /**
     * 监听生命周期
     */

    /** 开始 */
    void onStart();

    /** 结束 */
    void onComplete();
}
