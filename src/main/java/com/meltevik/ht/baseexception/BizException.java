/*
 * A checked exception that carries a message for the user together with the underlying cause.
 */
package com.meltevik.ht.baseexception;

/**
 * 业务异常：数据解析或业务流程出错时抛出，消息可直接提示给用户
 */
public class BizException extends Exception {

    public BizException(String message, Throwable cause) {
        super(message, cause);
    }
}
