/*
 * Lazily created singleton around the TelephonyManager. It reads the device id only after a
 * READ_PHONE_STATE check, and returns an empty string on denial, a null id or a SecurityException.
 */
package com.meltevik.support.deviceutils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

/**
 * @描述：电话相关信息
 **/
public class TelephonyManagerUtils {

    /**
     * Built from the first caller's context; later contexts only serve the permission check.
     */
    private static TelephonyManagerUtils instance;
    private TelephonyManager telephonyManager;

    private TelephonyManagerUtils(Context context) {
        telephonyManager = (TelephonyManager) context.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static synchronized TelephonyManagerUtils getInstance(Context context) {
        if (instance == null) {
            instance = new TelephonyManagerUtils(context);
        }
        return instance;
    }

    /*
     * @描述：设备 IMEI；没有读电话状态的权限或系统不给（API 29 起）时为 ""
     */
    public String getIMEI(Context context) {
        // Checked against the context passed on each call, not the one the instance was built
        // from.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            String imei = telephonyManager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
