package cn.telbevex.http.upload;

import java.io.File;
import java.util.List;

/**
 * 上传请求类
 */
public interface UploadRequest<T> {

    /**
     * 文件上传
     *
     * @param files            文件列表
     * @param progressListener 进度监听器
     * @param responseListener 响应监听器
     */
    void upload(List<File> files, OnUploadProgressListener progressListener, OnUploadResponseListener<T> responseListener);
}
