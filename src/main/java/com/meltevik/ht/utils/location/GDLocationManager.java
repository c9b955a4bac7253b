/*
 * Wraps one AMap location client that is set up with continuous high-accuracy options and forwards
 * each fix to a single registered LocationReceiver as a longitude, latitude pair. initGDLocation
 * must run before startLocation or stopLocation, because those dereference the client without a
 * null check. destroyLocation releases the client, so the client must be initialized again before
 * the next start. The listener reads the receiver field at each update, so the receiver can be
 * registered before or after starting. The private helpers turn an AMapLocation into a readable
 * diagnostic string.
 */
package com.meltevik.ht.utils.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 定位管理类，使用高德定位SDK。
 *
 */
public class GDLocationManager {
    private final static String TAG = "GDLocationManager";
    /**
     * Null until initGDLocation runs, and null again after destroyLocation.
     */
    private AMapLocationClient locationClient = null;// 定位发起端。
    /**
     * Holds one receiver at a time; the listener skips delivery while it is null.
     */
    private LocationReceiver mLocationReceiver;

    /**
     * 定位监听。
     */
    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation loc) {
            // Null updates are dropped, and the receiver is not called.
            if (null != loc) {
                // Double.MIN_VALUE is the smallest positive double, not the most negative one. A
                // match in either coordinate zeroes both, so the receiver gets (0, 0) instead of a
                // half-valid pair.
                if (loc.getLongitude() == Double.MIN_VALUE || loc.getLatitude() == Double.MIN_VALUE) {
                    loc.setLongitude(0);
                    loc.setLatitude(0);
                }

                // The field is read at callback time, so a receiver swapped in while updates are
                // running gets the next fix.
                if (mLocationReceiver != null) {
                    mLocationReceiver.receiveLocation(loc.getLongitude(), loc.getLatitude());
                }
            }
        }
    };

    /**
     * 初始化定位信息，并设置监听。
     */
    public void initGDLocation(Context context) {
        // 创建定位客户端。
        locationClient = new AMapLocationClient(context);
        // 加载默认设置。
        locationClient.setLocationOption(getDefaultOption());
        // 设置监听。
        locationClient.setLocationListener(locationListener);
    }

    /**
     * Replaces any earlier receiver; passing null stops delivery.
     */
    public void registerLocationReceiver(LocationReceiver locationReceiver) {
        mLocationReceiver = locationReceiver;
    }

    /**
     * 开启。
     */
    public void startLocation() {
        // 启动定位。
        locationClient.startLocation();
    }

    /**
     * 停止.
     */
    public void stopLocation() {
        // 停止定位。
        locationClient.stopLocation();
    }

    /**
     * 销毁定位。
     */
    public void destroyLocation() {
        // The guard makes repeated destroy calls harmless. Nulling the field lets a later
        // initGDLocation build a fresh client.
        if (null != locationClient) {
            // 销毁定位客户端。
            locationClient.onDestroy();
            locationClient = null;

        }
    }

    public void unregisterLocationReceiver(LocationReceiver locationReceiver) {
        // Compares by reference, so a late unregister of an old receiver leaves a newer
        // registration in place.
        if (mLocationReceiver == locationReceiver) {
            mLocationReceiver = null;
        }
    }

    /**
     * 默认的定位参数。
     */
    private AMapLocationClientOption getDefaultOption() {
        // Produces continuous high-accuracy fixes every 3000 ms with a 30000 ms network timeout.
        // setLocationProtocol is static, so it affects the whole class rather than just this
        // option object.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        // 设置定位模式。Hight_Accuracy高精度 Battery_Saving低功耗 Device_Sensors仅设备
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否返回地址信息。
        mOption.setNeedAddress(true);
        // 设置是否只定位一次。
        mOption.setOnceLocation(false);
        // 设置是否强制刷新WIFI。
        mOption.setWifiScan(true);
        // 网络请求超时，单位是毫秒。
        mOption.setHttpTimeOut(30000);
        // 设置定位间隔,单位毫秒
        mOption.setInterval(3000);
        // 设置是否GPS优先。
        mOption.setGpsFirst(false);
        // 不使用单次最新定位。
        mOption.setOnceLocationLatest(false);
        // 设置网络请求的协议。
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        // 关闭传感器。
        mOption.setSensorEnable(false);
        return mOption;
    }

    /**
     * Builds a one-line summary with fields joined by "***", and returns null for a null location.
     * On success, GPS fixes add speed, bearing and satellite count, while other providers add the
     * address and POI name. On failure it adds the error code, info and detail.
     */
    private String getLocationStr(AMapLocation location) {

        if (null == location) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            sb.append("定位类型_ " + getLocaType(location.getLocationType()) + "***");
            sb.append("定位精度_ " + location.getAccuracy() + "米***");
            // The provider is compared case-insensitively with the platform's GPS provider name,
            // so only GPS fixes take the speed branch.
            if (location.getProvider().equalsIgnoreCase(
                    android.location.LocationManager.GPS_PROVIDER)) {
                // 以下信息只有提供者是GPS时才会有
                sb.append("速    度_" + location.getSpeed() + "米/秒***");
                sb.append("角    度_" + location.getBearing() + "***");
                sb.append("星    数_" + location.getSatellites() + "\n");
            } else {
                sb.append(location.getCountry() + "_"
                        + location.getProvince() + "_"
                        + location.getCity() + "(" + location.getCityCode()
                        + ")_" + location.getDistrict());
                sb.append("*****  兴趣点_" + location.getPoiName());
            }
        } else {
            sb.append("定位失败***");
            // 错误码
            sb.append("错误码_" + location.getErrorCode() + "***");
            // 错误信息
            sb.append("错误信息_" + location.getErrorInfo() + "***");
            // 错误描述
            sb.append("错误描述_" + location.getLocationDetail() + "***");
        }
        return sb.toString();
    }

    /**
     * Maps an SDK location-type constant to a Chinese description; 0 means failure and any
     * unmatched value becomes "unknown".
     */
    private String getLocaType(int locationType) {
        String locaType = null;
        if (locationType == 0) {
            locaType = "定位失败";
        } else if (AMapLocation.LOCATION_TYPE_GPS == locationType) {
            locaType = "GPS定位结果,定位结果精度较高，在10米－100米左右";
        } else if (AMapLocation.LOCATION_TYPE_SAME_REQ == locationType) {
            locaType = "前次定位结果,网络定位请求低于1秒";
        } else if (AMapLocation.LOCATION_TYPE_FIX_CACHE == locationType) {
            locaType = "缓存定位结果,返回一段时间前设备在同样的位置缓存下来的网络定位结果";
        } else if (AMapLocation.LOCATION_TYPE_WIFI == locationType) {
            locaType = "Wifi定位结果,属于网络定位，定位精度相对基站定位会更好，定位精度较高，在5米－200米之间";
        } else if (AMapLocation.LOCATION_TYPE_CELL == locationType) {
            locaType = "基站定位结果,纯粹依赖移动、连通、电信等移动网络定位，定位精度在500米-5000米之间";
        } else if (AMapLocation.LOCATION_TYPE_OFFLINE == locationType) {
            locaType = "离线定位结果";
        } else {
            locaType = "未知定位";
        }
        return locaType;
    }
}
