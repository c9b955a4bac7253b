/*
 * Static wrappers over xUtils http. Every call builds RequestParams through request, which
 * rewrites the address first. It then adds each map entry as a query parameter for GET and
 * download, or as a body field for POST and upload. Uploads switch to multipart, add every file
 * under the same field name, and wrap the string reply in ResponseEntity before passing each
 * callback event on to the caller.
 */
package com.meltevik.library;

import com.meltevik.network.ResponseEntity;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 网络请求：参数按表单字段发送，上传为multipart（每个文件一个名为file的部分），回调在主线程
 */
public class RequestTool {

    //地址开头的 协议://主机[:端口]
    private static final Pattern ORIGIN = Pattern.compile("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*");

    /**
     * 设置了系统属性business.server（如 http://127.0.0.1:8082）时，把地址的 协议://主机[:端口]
     * 换成该值；未设置时地址不变
     */
    public static String address(String url) {
        // Read on every call, so changing the property takes effect on the next request.
        String server = System.getProperty("business.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        Matcher matcher = ORIGIN.matcher(url);
        return matcher.find() ? server + url.substring(matcher.end()) : url;
    }

    public static void Get(String url, Map<String, ?> params, Callback.CommonCallback<String> callback) {
        x.http().get(request(url, params, false), callback);
    }

    public static void Post(String url, Map<String, ?> params, Callback.CommonCallback<String> callback) {
        x.http().post(request(url, params, true), callback);
    }

    /**
     * 下载文件到savePath，params可以为null
     */
    public static void DownLoadFile(String url, Map<String, ?> params, String savePath,
                                    Callback.ProgressCallback<File> callback) {
        // The params go in the query string; xUtils then writes the response body to savePath.
        RequestParams request = request(url, params, false);
        request.setSaveFilePath(savePath);
        x.http().get(request, callback);
    }

    /**
     * Same as UpLoadPFile, with only the argument order differing.
     */
    public static void UpLoadGAddPFile(String url, List<File> files, Map<String, ?> params,
                                       Callback.CommonCallback<ResponseEntity> callback) {
        upLoad(url, params, files, callback);
    }

    public static void UpLoadPFile(String url, Map<String, ?> params, List<File> files,
                                   Callback.CommonCallback<ResponseEntity> callback) {
        upLoad(url, params, files, callback);
    }

    private static RequestParams request(String url, Map<String, ?> params, boolean inBody) {
        RequestParams request = new RequestParams(address(url));
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // String.valueOf turns a null value into the text "null" and numbers into their
                // decimal text.
                String value = String.valueOf(entry.getValue());
                if (inBody) {
                    request.addBodyParameter(entry.getKey(), value);
                } else {
                    request.addQueryStringParameter(entry.getKey(), value);
                }
            }
        }
        return request;
    }

    private static void upLoad(String url, Map<String, ?> params, List<File> files,
                               final Callback.CommonCallback<ResponseEntity> callback) {
        // The fields are added before multipart is switched on, so they travel as parts next to
        // the files.
        RequestParams request = request(url, params, true);
        request.setMultipart(true);
        for (File file : files) {
            // Every file uses the same part name "file". files must not be null; an empty list
            // sends only the fields.
            request.addBodyParameter("file", file);
        }
        x.http().post(request, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The raw reply is wrapped as is, without parsing.
                callback.onSuccess(new ResponseEntity(result));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                callback.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }
        });
    }
}
