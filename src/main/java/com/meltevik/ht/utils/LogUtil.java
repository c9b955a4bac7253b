/*
 * Routes all messages to Logcat under one tag. printException needs the lazily created instance,
 * while i, d and e are static.
 */
package com.meltevik.ht.utils;

import android.util.Log;

import com.meltevik.library.AppConstant;

/**
 * @描述：日志输出，只在 AppConstant.APP_LOG 为 true 时打印
 **/
public class LogUtil {

    private static final String TAG = "LogUtil";
    private static LogUtil instance;

    public static synchronized LogUtil getInstance() {
        if (instance == null) {
            instance = new LogUtil();
        }
        return instance;
    }

    public void printException(Exception e) {
        if (AppConstant.APP_LOG) {
            // Passing e as the third argument adds its stack trace to the log entry.
            Log.e(TAG, e.toString(), e);
        }
    }

    public static void i(String msg) {
        if (AppConstant.APP_LOG) {
            Log.i(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (AppConstant.APP_LOG) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (AppConstant.APP_LOG) {
            Log.e(TAG, msg);
        }
    }
}
