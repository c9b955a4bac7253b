/*
 * Reads and writes strings in one private preferences file. apply saves to disk in the background,
 * and a read right after it still sees the new value in memory.
 */
package com.meltevik.ht.utils;

import android.content.Context;

/**
 * @描述：SharedPreferences 读写
 **/
public class SharePrefUtil {

    private static final String FILE_NAME = "share_data";

    public static void saveString(Context context, String key, String value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .getString(key, defValue);
    }
}
