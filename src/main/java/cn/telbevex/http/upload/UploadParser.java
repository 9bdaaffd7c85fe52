package cn.telbevex.http.upload;

/**
 * 文件上传回调解析器
 *
 * @param <Response> 返回值类型
 * @param <Result>   解析后返回结果类型
 */
public interface UploadParser<Response, Result> {

    /**
     * @param response 文件上传接口返回结果
     * @return 解析后的结果
     */
    Result getUploadResult(Response response);
}
