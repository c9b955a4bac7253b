/*
 * Lazily created singleton that holds the ConnectivityManager for connection checks. It also looks
 * up a local IPv4 address and the wlan0 hardware address by walking Java's NetworkInterface list.
 * The lookups return an empty string instead of throwing on socket errors.
 */
package com.meltevik.support.deviceutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meltevik.ht.utils.LogUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Locale;

/**
 * @描述：网络状态、本机IP与MAC地址
 **/
public class NetworkManagUtils {

    /**
     * Built from the first caller's context; contexts passed on later calls are ignored. Only the
     * application context's service is kept.
     */
    private static NetworkManagUtils instance;
    private ConnectivityManager connectivityManager;

    private NetworkManagUtils(Context context) {
        connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Synchronized so two threads calling at once cannot each build an instance.
     */
    public static synchronized NetworkManagUtils getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkManagUtils(context);
        }
        return instance;
    }

    public boolean isNetworkConnected() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // No active network gives null here, which counts as not connected.
        return info != null && info.isConnected();
    }

    /*
     * @描述：当前连接的 IPv4 地址，没有时为 ""
     */
    public String getIPAddress(Context context) {
        try {
            // Returns the first non-loopback IPv4 address in enumeration order, from whichever
            // interface lists it first; IPv6 addresses are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            LogUtil.getInstance().printException(e);
        }
        return "";
    }

    /*
     * @描述：WLAN 网卡的 MAC 地址，如 "AA:BB:CC:DD:EE:FF"，取不到时为 ""
     */
    public static String getMacAddress() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            // Covers both a missing wlan0 interface and an interface without a hardware address.
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // Each byte becomes two uppercase hex digits joined by colons; a negative byte
                // such as -1 formats unsigned as FF, so {0x0A, -1} gives "0A:FF".
                sb.append(sb.length() == 0 ? "" : ":").append(String.format(Locale.US, "%02X", b));
            }
            return sb.toString();
        } catch (SocketException e) {
            LogUtil.getInstance().printException(e);
            return "";
        }
    }
}
