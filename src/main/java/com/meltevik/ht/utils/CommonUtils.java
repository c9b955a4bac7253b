/*
 * A thin wrapper that starts an activity for a result through the given activity.
 */
package com.meltevik.ht.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * @描述：通用操作
 **/
public class CommonUtils {

    public static void launchActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
