/*
 * Colours an activity's status bar from a colour resource; on systems older than API 21 it does
 * nothing.
 */
package com.meltevik.ht.utils.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * @描述：状态栏颜色
 **/
public class StatusUtils {

    /*
     * @描述：把状态栏设为颜色资源 colorResId 的颜色（API 21 起有效）
     */
    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The window paints the status bar colour only while it draws the system bar
            // backgrounds, so this flag comes before the colour.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(colorResId));
        }
    }
}
