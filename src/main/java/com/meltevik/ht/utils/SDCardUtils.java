/*
 * Measures and empties the app's internal and external cache directories. Both walks recurse
 * through subfolders, and a missing external cache counts as zero when measuring and is skipped
 * when clearing.
 */
package com.meltevik.ht.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * @描述：应用缓存（内部缓存目录和外部缓存目录）的大小与清理
 **/
public class SDCardUtils {

    /*
     * @描述：缓存总大小，如 "0.0KB"、"1.2MB"
     */
    public static String getTotalCacheSize(Context context) {
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        // The units step by 1024: 1536 bytes is 1.5KB, and 3145728 bytes is 3.0MB.
        double kb = size / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.1fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.1fMB", mb);
        }
        return String.format(Locale.US, "%.1fGB", mb / 1024);
    }

    /*
     * @描述：删除两个缓存目录里的内容（目录本身保留）
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    // 外部缓存目录不可用时为 null
    private static long folderSize(File file) {
        if (file == null) {
            return 0;
        }
        File[] children = file.listFiles();
        // listFiles returns null for a plain file, so a file adds its own length and a directory
        // adds the sum of its children.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += folderSize(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A directory is emptied before it is deleted, because delete succeeds on a directory
            // only when it is empty.
            deleteContents(child);
            child.delete();
        }
    }
}
