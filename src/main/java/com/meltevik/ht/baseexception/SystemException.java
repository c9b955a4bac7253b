/*
 * The message is the context's simple class name, a colon, and then the cause's toString.
 */
package com.meltevik.ht.baseexception;

import android.content.Context;

/**
 * 系统异常：包装手机相关操作（权限、设备信息等）中出现的异常，消息里带上出错的界面
 */
public class SystemException extends Exception {

    public SystemException(Context context, Exception cause) {
        super(context.getClass().getSimpleName() + ": " + cause, cause);
    }
}
