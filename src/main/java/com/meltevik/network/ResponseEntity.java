/*
 * Immutable holder for the raw text a file upload returned, built in RequestTool's upload
 * callback.
 */
package com.meltevik.network;

/**
 * 文件上传请求的返回结果
 */
public class ResponseEntity {

    private final String result;//服务器返回的原始内容

    public ResponseEntity(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
