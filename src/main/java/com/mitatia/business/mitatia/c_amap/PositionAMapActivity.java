/*
 * Lets the user pick a place on an AMap 2D map and hands it back to the calling screen. Location
 * starts once the permission step completes (at once below Android 6). A good fix is stored in
 * shared fields, a marker is drawn at it through mHandler on the main thread, and once the map has
 * loaded a background thread waits for the fix and then centers the camera. Tapping the choose
 * button reverse-geocodes the point at the middle of rl_map. The asynchronous answer is returned
 * as an activity result with coordinates and address, and the screen closes. The MapView must
 * receive every lifecycle callback, so each one is forwarded.
 */
package com.mitatia.business.mitatia.c_amap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.meltevik.ht.dailog.LoadingDialog;
import com.meltevik.ht.overall.ExitApplication;
import com.meltevik.ht.utils.StringUtil;
import com.meltevik.ht.utils.ToasUtils;
import com.meltevik.ht.utils.location.GDLocationManager;
import com.meltevik.ht.utils.location.LocationReceiver;
import com.meltevik.library.AppConstant;
import com.meltevik.library.MachineRelated;
import com.meltevik.support.permission.RequestBaseCallBack;
import android.support.v4.app.FragmentActivity;
import com.mitatia.business.R;

/**
 * 高德地图，
 */

public class PositionAMapActivity extends FragmentActivity implements LocationReceiver, AMap.OnMapLoadedListener
, View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener{

    private ExitApplication exitApplication;
    private Context mContext;

    private MapView mMapView;
    private AMap mAMap;
    private Button mBtnOpenSearch, mBtnSearch, mBtnMenu;
    private Button mBtnMapSmaller, mBtnMapLarger, mBtnMapLocal;
    private EditText mEtSearch;
    private ImageView mIvSearchClear;
    private RelativeLayout mRlSearch;
    private RelativeLayout rlmap;
    private TextView mTvTitle;
    private ListView mListView;
    private LoadingDialog mDialog;
    private boolean mIsSearchShow = false;
    private boolean mUploadingGPS = false;
    private boolean mIsOnlineMap = false;
    private boolean mIsArcgisServices = false;
    private UiSettings mUiSettings;
    private boolean positioning = true;
    /**
     * The what value of the message that redraws the device marker.
     */
    private static final int MSG_REFRESH_MY_DEVICE_LOCATION = 101;
    private LinearLayout choose;
    private Marker mLocationMarker = null; //定位icon的maker对象

    /**
     * Last fix written by receiveLocation. It is read by the marker handler and by the camera
     * thread started in onMapLoaded.
     */
    private double mLongitude;
    private double mLatitude;
    private String mStrLatitude;
    private String mStrLongitude;

    private LatLonPoint mLatLonPoint;// 获取经纬度

    private ImageView baseBack;
    private TextView baseTitle;
    private LinearLayout chooseLocation;
    /**
     * Set once a non-zero fix arrives. The thread started in onMapLoaded polls it from off the
     * main thread.
     */
    private boolean isGetLatLng;

    /**
     * Created only in location() and stopped on the first good fix or in onDestroy, whichever
     * comes first.
     */
    private GDLocationManager mBDLocationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exitApplication = ExitApplication.getInstance();
        exitApplication.addActivity(this);

        mContext = this;
        setContentView(R.layout.activity_poiclick_amap);
        // The order matters: initView finds the MapView and header views that initData and
        // setListener then use.
        initView(savedInstanceState);
        initData();
        setListener();
    }

    private void initView(Bundle savedInstanceState) {
        mMapView = (MapView) findViewById(R.id.map_view);
        // The MapView gets onCreate with the saved state before initData calls getMap, as AMap
        // requires its lifecycle forwarded from the start.
        mMapView.onCreate(savedInstanceState);


        findViewById(R.id.position_il).setBackgroundResource(R.color.loging_selecter_backgroutd_color);

        baseBack = (ImageView) findViewById(R.id.iv_base_back);
        baseTitle = (TextView) findViewById(R.id.tv_base_title);
        chooseLocation = (LinearLayout) findViewById(R.id.ll_choose);
        rlmap = (RelativeLayout) findViewById(R.id.rl_map);
    }

    private void initData() {
        baseBack.setImageDrawable(getResources().getDrawable(R.mipmap.regist_back));
        baseTitle.setText(getString(R.string.product_shop_location));

        // 初始化 amap对象
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mUiSettings = mAMap.getUiSettings();
            // 默认设置
            mUiSettings.setZoomControlsEnabled(false);// 禁用地图上的缩放按钮
            mUiSettings.setScaleControlsEnabled(true);   //支持比例尺控件
        }
        mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
        // On Android 6 and above, location starts only when MachineRelated fires its callback for
        // the coarse location request. Older versions start it at once.
        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.M){
            MachineRelated machine = new MachineRelated(mContext);
            machine.permissions(new Integer[]{AppConstant.CODE_ACCESS_COARSE_LOCATION});
            machine.setRequestBack(new RequestBaseCallBack(){
                @Override
                public void requsetBaseBack() {
                    location();
                }
            });
        }else {
            location();
        }
        // Only registers onMapLoaded. The camera move then waits for both the map load and a fix,
        // in either order.
        markLocation();
    }

    private void setListener() {
        baseBack.setOnClickListener(this);
        chooseLocation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_choose:
                //地图中心点的设备坐标：
                Projection projection = mAMap.getProjection();
                // Uses rl_map's measured size, so the point matches the map center only while the
                // map fills that layout. For example, 1080 by 1920 gives the screen point (540,
                // 960).
                int width = rlmap.getMeasuredWidth();
                int height = rlmap.getMeasuredHeight();
                Point cenerPoint = new Point(width / 2, height / 2);

                //地图中心点的坐标：
                LatLng cenerlng = projection.fromScreenLocation(cenerPoint);
                // LatLonPoint takes latitude before longitude, the same order as LatLng.
                LatLonPoint cenerLatl = new LatLonPoint(cenerlng.latitude, cenerlng.longitude);

                //地图边界区域：
                projection.getVisibleRegion();

                GeocodeSearch geocoderSearch = new GeocodeSearch(this);
                geocoderSearch.setOnGeocodeSearchListener(this);
                RegeocodeQuery query = new RegeocodeQuery(cenerLatl, 200, GeocodeSearch.AMAP);//参数1代表要坐标转换的点，参数2代表范围查询最近的POI，参数3代表高德坐标系
                // The query is asynchronous. Its answer comes back in onRegeocodeSearched, which
                // returns the result and closes this screen, or on a failure shows a toast and stays.
                geocoderSearch.getFromLocationAsyn(query);
                break;

            case R.id.iv_base_back:
                exitApplication.finishActivity(this);
                break;
            default:
                break;
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null if location() never ran, for example when the permission callback did not
        // come.
        if (mBDLocationManager != null) {
            mBDLocationManager.stopLocation();
            mBDLocationManager.unregisterLocationReceiver(this);
        }

        mMapView.onDestroy();
        exitApplication.finishActivity(this);
    }

    @Override
    public void onMapLoaded() {
        // A background thread checks every second until receiveLocation reports a non-zero fix or
        // the screen finishes. On a fix the UI thread centers the camera on it at zoom 15.
        new Thread() {
            @Override
            public void run() {
                while (!isGetLatLng && !isFinishing()) {
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the loop also ends when the activity finishes
                        // without a fix; in that case the camera is left alone.
                        if (isGetLatLng) {
                            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLatitude, mLongitude), 15));
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    public void receiveLocation(double longitude, double latitude) {
        // Stored before the zero check, so a failed reading also overwrites the fields.
        mLongitude = longitude;
        mLatitude = latitude;

        // A 0,0 pair counts as a failed fix. A toast is shown and the receiver stays registered
        // for the next reading.
        if (mLongitude == 0 && mLatitude == 0){
            ToasUtils.showToast(mContext,getString(R.string.map_locate_failed),Toast.LENGTH_LONG);
        }else {

            // Stopping here means the marker and camera reflect one reading only.
            if (null != mBDLocationManager) {
                mBDLocationManager.stopLocation();
                mBDLocationManager.unregisterLocationReceiver(this);
            }

            isGetLatLng = true;

            mLatLonPoint = new LatLonPoint(latitude,longitude);

            // Sending through mHandler moves the marker update onto the main thread. The
            // no-argument Handler binds to the looper of the thread that built this activity.
            Message msg = Message.obtain();
            msg.what = MSG_REFRESH_MY_DEVICE_LOCATION;
            mHandler.sendMessage(msg);
        }
    }

    private void markLocation(){
        mAMap.setOnMapLoadedListener(this);
    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_MY_DEVICE_LOCATION:

                    // Removing the previous marker first keeps a single device marker on the map.
                    if (mLocationMarker != null){
                        mLocationMarker.remove();
                    }

                    mLocationMarker = mAMap.addMarker(new MarkerOptions()
                            .position(new LatLng(mLatitude,mLongitude))
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_iv_my_point2)));

                    break;
                default:
                    break;
            }
        }
    };

    private void location(){
        // The null check lets location() run more than once while starting only one location
        // client.
        if (null == mBDLocationManager) {
            mBDLocationManager = new GDLocationManager();
            mBDLocationManager.initGDLocation(this.getApplicationContext());
            mBDLocationManager.registerLocationReceiver(this);
            mBDLocationManager.startLocation();
        }
    }


    //以下两个方法是点击按钮显示地址的方法，这里的按钮用的是地图中心的图标
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // A non-success code, a null result or a missing address all count as failure. The screen
        // stays open so the user can try again.
        if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null || result.getRegeocodeAddress() == null) {
            ToasUtils.showToast(mContext, getString(R.string.map_address_failed), Toast.LENGTH_LONG);
            return;
        }
        // This is the map center sent from onClick, not the device fix, so the result is the point
        // the user chose.
        LatLonPoint cenerlng = result.getRegeocodeQuery().getPoint();
        String address = result.getRegeocodeAddress().getFormatAddress();

        // For example, 30.5 and 114.3 become the coordinates extra "30.5,114.3": latitude first,
        // comma-joined with no space.
        String latitude = cenerlng.getLatitude() + "";
        String longitude = cenerlng.getLongitude() + "";

        Intent intent = new Intent();
        intent.putExtra("coordinates", latitude + ","  + longitude);
        // When StringUtil.isNotEmpty rejects the address, an empty string is sent instead.
        intent.putExtra("coorAddress",StringUtil.isNotEmpty(address)? address:"");
        // The result is set before finish so the caller receives RESULT_OK with both extras.
        setResult(Activity.RESULT_OK, intent);
        finish();

    }
}
