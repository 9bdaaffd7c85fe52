package cn.telbevex.http.upload;

import java.io.File;

/**
 * MD5 策略接口
 *
 * @param <FileUploadInfo> 秒传信息类型
 */
public interface Md5Strategy<FileUploadInfo> {

    /**
     * 文件是否上传过
     *
     * @param file       文件
     * @param md5        文件的 MD5 值
     * @param uploadInfo 文件上传信息
     * @return true：上传过；false：未上传
     */
    boolean isUploaded(File file, String md5, FileUploadInfo uploadInfo);
}
