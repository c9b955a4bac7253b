/*
 * Reads this app's package info, starts the system installer for an APK file, and shows the soft
 * keyboard for an input field.
 */
package com.meltevik.ht.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;

/**
 * @描述：应用包信息、安装APK、软键盘
 **/
public class PackageUtil {

    /*
     * @描述：本应用的包信息；取不到时为 null
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags of 0 ask only for the basic info, which holds the version code and name.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.getInstance().printException(e);
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /*
     * @描述：打开系统安装界面安装 APK
     */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The fixed APK MIME type routes the intent to the package installer whatever the file is
        // named.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // Needed when the context is not an activity, such as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /*
     * @描述：让输入框获得焦点并弹出软键盘
     */
    public static void showSoftInput(EditText editText, Context context) {
        // Focus comes first, because the input method shows only for a focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
