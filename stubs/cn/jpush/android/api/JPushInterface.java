/*
 * Stand-in for the JPush client (cn.jpush.android.api.JPushInterface), which no public registry serves.
 * It holds only the members the app calls. There is no push service here: init and the debug switch connect
 * to nothing, the alias is kept in this process so a test can see it, and a notification tap reaches the app
 * as the broadcast ACTION_NOTIFICATION_OPENED with EXTRA_EXTRA holding {msgType, msgfId, msgTitle}, which
 * DefinedReceiver handles. The action and extra names are the real client's.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.provider.Settings;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static String alias;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** The device's id, as the push service would name this phone. */
    public static String getUdid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    /** The alias the app set last, null after deleteAlias: for tests. */
    public static String getAlias() {
        return alias;
    }
}
