/*
 * Chooses how to open a file from its extension: APK files go to the installer, and anything else
 * goes to a view intent.
 */
package com.meltevik.ht.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * @描述：按扩展名用系统应用打开文件，APK 则安装
 **/
public class OpenFileUtil {

    public static void openFile(Context context, File file) {
        String name = file.getName();
        // Takes the text after the last dot, lowercased; a name without a dot yields the whole
        // name, so README gives readme.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        if ("apk".equals(ext)) {
            PackageUtil.installApk(context, file);
            return;
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        // NEW_TASK lets a context that is not an activity start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
