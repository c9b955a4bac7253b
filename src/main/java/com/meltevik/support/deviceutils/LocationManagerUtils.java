/*
 * Logs the network provider's cached last position as latitude,longitude, or a note when there is
 * none.
 */
package com.meltevik.support.deviceutils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.meltevik.ht.utils.LogUtil;

/**
 * @描述：定位服务
 **/
public class LocationManagerUtils {

    /*
     * @描述：记下网络定位最近一次的位置；没有定位权限时抛出 SecurityException
     */
    public void locationServer(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // No new fix is requested, so the result may be old, or null if the provider never
        // produced one.
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        LogUtil.i(location == null ? "no last location" : "last location: "
                + location.getLatitude() + "," + location.getLongitude());
    }
}
