/*
 * Serves as the start screen: it checks the installed version against the server and then sends
 * the user on to the next screen. When offline it skips the check and goes straight to
 * SplashActivity. Otherwise the version-check response is posted to mHandler, which either shows
 * an update dialog or, after a short delay, routes by whether a saved password exists. Before
 * routing, login() may first send a device-signature request; the ukey field tells
 * networkCorrectData which of the two requests a response belongs to. A forced or accepted update
 * downloads the package, on Android M and later only after the storage permission callback.
 */
package com.mitatia.business.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltevik.baseview.BaseActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.baseexception.SystemException;
import com.meltevik.ht.bean.firstlevel.BeanHead;
import com.meltevik.ht.overall.ExitApplication;
import com.meltevik.ht.utils.DensityUtil;
import com.meltevik.ht.utils.LogUtil;
import com.meltevik.ht.utils.PackageUtil;
import com.meltevik.ht.utils.SharePrefUtil;
import com.meltevik.ht.utils.StringUtil;
import com.meltevik.ht.utils.statusbar.StatusUtils;
import com.meltevik.library.AppConstant;
import com.meltevik.library.MachineRelated;
import com.meltevik.support.deviceutils.NetworkManagUtils;
import com.meltevik.support.deviceutils.TelephonyManagerUtils;
import com.mitatia.business.R;
import com.mitatia.business.main.bean.GoodsBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明：启动界面
 */
public class FirstStartActivity extends BaseActivity {

    /**
     * Marker placed in ukey while the signature request is outstanding; networkCorrectData
     * compares against it to pick the storage branch.
     */
    private static final int TYPE_CODE = 74582;
    private ExitApplication exitApplication;
    /**
     * -1 while the version check is the latest request, TYPE_CODE after getData() has sent the
     * signature request.
     */
    private int ukey = -1;

    @Override
    protected void setStatusBar() {
        StatusUtils.setWindowStatusBarColor(this, R.color.result_view_transparent);
    }

    @Override
    protected int getLayoutId() {
        // Registers this activity with ExitApplication before the layout id is returned; onDestroy
        // removes it again.
        exitApplication = ExitApplication.getInstance();
        exitApplication.addActivity(this);
        return R.layout.activity_splash_first_start;
    }

    @Override
    protected void initView() throws BizException {

    }

    @Override
    protected void initData() throws BizException {
        MachineRelated machineRelat = new MachineRelated(this);
        // With no connection there is no version check: the user is told and sent to
        // SplashActivity (code 12), regardless of any saved password.
        if (!machineRelat.isNetworkConn()) {
            showToast(getString(R.string.system_settings_apk_net_no));
            login(12);
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", getString(R.string.app_appid));
        // Reset so the coming response is handled as a version check and reaches mHandler instead
        // of the storage branch.
        ukey = -1;
        universalRequestMethod(map, "http://203.0.113.10:8082/business/sys/checkVer.go",
                AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        exitApplication.finishActivity(this);
    }

    @Override
    protected void universalRequestMethod(Map<String, Object> map, String url, int alertType, int requestType) {
        super.universalRequestMethod(map, url, alertType, requestType);
    }

    /**
     * Codes 11 and 12 are the only destinations: 11 opens MainActivity and 12 opens
     * SplashActivity. Before navigating, a signature request is sent if no GoodsBean is stored
     * under the app id. Lookup failures are only logged, and navigation still happens.
     */
    private void login(int number) {
        try {
            if (dbControl.findById(GoodsBean.class, getString(R.string.app_appid)) == null) {
                getData();
            }
        } catch (Exception e) {
            LogUtil.getInstance().printException(e);
        }
        Intent intent = new Intent();
        switch (number) {
            case 11:
                intent.setClass(this, MainActivity.class);
                break;
            case 12:
                intent.setClass(this, SplashActivity.class);
                break;
        }
        startActivity(intent);
        // Finishing removes the start screen from the back stack, so Back from the next screen
        // does not return here.
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void networkCorrectData(BeanHead bean) throws BizException {
        super.networkCorrectData(bean);
        // Signature response: its data is stored as fStatus of a GoodsBean keyed by the app id,
        // and the method returns without touching the dialog or navigation flow.
        if (ukey == TYPE_CODE) {
            try {
                GoodsBean temp = dbControl.findById(GoodsBean.class, getString(R.string.app_appid));
                GoodsBean goodsBean = new GoodsBean();
                goodsBean.setfStatus(bean.getData());
                goodsBean.setfShop(getString(R.string.app_appid));
                // 本地数据库存储
                if (temp == null) {
                    dbControl.save(goodsBean);
                } else {
                    dbControl.saveOrUpdate(goodsBean);
                }
            } catch (Exception e) {
                LogUtil.getInstance().printException(e);
            }
            return;
        }
        // Version-check response: the raw data string is handed to mHandler under what = 13, where
        // it is parsed as JSON.
        Message message = new Message();
        message.obj = bean.getData();
        message.what = 13;
        mHandler.sendMessage(message);
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 13:
                    // 成功操作
                    try {
                        JsonParser parser = new JsonParser();
                        // The data must be a JSON object whose verCode and compulsionVerCode are
                        // numeric strings and which carries downloadPath, verMsg and status. A
                        // missing or non-numeric field throws, is logged below, and no navigation
                        // is started from this message.
                        JsonObject jsonObject = parser.parse((String) message.obj).getAsJsonObject();
                        int verCode = Integer.parseInt(jsonObject.get("verCode").getAsString());
                        int compulsionVerCode = Integer.parseInt(jsonObject.get("compulsionVerCode").getAsString());
                        // Example: installed 5, compulsionVerCode 6 gives a forced dialog whatever
                        // status says. With compulsionVerCode 4 and verCode 7, the dialog's
                        // forcedness comes from status. With both at 5 or less, the app moves on.
                        if (PackageUtil.getVersionCode(FirstStartActivity.this) < compulsionVerCode) {
                            ftpPath = jsonObject.get("downloadPath").getAsString();
                            showAlertDialog(ftpPath, jsonObject.get("verMsg").getAsString(), true);
                        } else if (PackageUtil.getVersionCode(FirstStartActivity.this) < verCode) {
                            ftpPath = jsonObject.get("downloadPath").getAsString();
                            showAlertDialog(ftpPath, jsonObject.get("verMsg").getAsString(), jsonObject.get("status").getAsBoolean());
                        } else {
                            // Up to date: after a 100 ms pause, an empty saved "loging_password"
                            // leads to SplashActivity (12), any other value to MainActivity (11).
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(100);
                                        if (StringUtil.isEmpty(SharePrefUtil.getString(FirstStartActivity.this, "loging_password", ""))) {
                                            login(12);
                                        } else {
                                            login(11);
                                        }
                                    } catch (Exception e) {
                                        LogUtil.getInstance().printException(e);
                                    }
                                }
                            }).start();
                        }
                    } catch (Exception e) {
                        LogUtil.getInstance().printException(e);
                    }
                    break;
            }
        }
    };

    /**
     * Builds the update dialog. In forced mode only the confirm button is shown; otherwise the
     * user can cancel and go to SplashActivity.
     */
    private void showAlertDialog(String fPath, String message, boolean forceUpdate) {
        final Dialog dialog = new Dialog(FirstStartActivity.this, R.style.alertdialogTheme);
        dialog.setContentView(R.layout.check_update_dialog);
        // Touching outside does not close the dialog, so the user must choose a button.
        dialog.setCanceledOnTouchOutside(false);
        final LinearLayout dialogLl = (LinearLayout) dialog.findViewById(R.id.dialog_sv);
        final TextView tvMessage = (TextView) dialog.findViewById(R.id.tv_message);
        final Button btnSure = (Button) dialog.findViewById(R.id.btn_sure);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        final View lineView = dialog.findViewById(R.id.view2);
        tvMessage.setText(message);
        final ViewGroup.LayoutParams linearParams = dialogLl.getLayoutParams();
        // Runs on every pre-draw while registered. Once the message wraps past 6 lines, the
        // container is capped at 17% of screen height, e.g. 1920 px gives 326 px.
        tvMessage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                LogUtil.i("----------" + tvMessage.getLineCount());
                if (tvMessage.getLineCount() > 6) {
                    linearParams.height = (int) (0.17 * DensityUtil.getScreenHeight(FirstStartActivity.this));
                    dialogLl.setLayoutParams(linearParams);
                }
                return true;
            }
        });
        if (forceUpdate) {
            btnCancel.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        } else {
            btnCancel.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        }
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // On M and later, the download waits for the storage permission and resumes in
                // haveDoPermission using ftpPath; older versions download immediately.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    permissionsRelated(new Integer[]{AppConstant.CODE_WRITE_EXTERNAL_STORAGE});
                } else {
                    newApkDownload(fPath);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(12);
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    protected void permissionsRelated(Integer[] code) {
        super.permissionsRelated(code);
    }

    /**
     * Keeps the download path from the version response until the permission callback needs it.
     */
    private String ftpPath;

    @Override
    protected void haveDoPermission() {
        super.haveDoPermission();
        newApkDownload(ftpPath);
    }

    private void newApkDownload(String url) {
        // Takes the text after the last '/' as the file name, e.g. ".../pkg/app.apk" gives
        // "app.apk". Without any '/', lastIndexOf gives -1 and the whole URL is used.
        String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        String filePath = Environment.getExternalStorageDirectory() + File.separator + AppConstant.DIR_TEMP
                + fileName;
        List<File> list = new ArrayList<File>();
        list.add(new File(filePath));
        // Downloads to the single target file in the list; -1 fills the image-type and upload-type
        // arguments.
        universalRequestFile(url, null, list, AppConstant.BASE_NETWORK_DOWNLOAD, -1, -1);
    }

    @Override
    protected void universalRequestFile(String url, Map<String, Object> map, List<File> files, int type, int imageType, int upLoadType) {
        super.universalRequestFile(url, map, files, type, imageType, upLoadType);
    }

    @Override
    protected void networkErrorData(boolean isOnCallback) {
        super.networkErrorData(isOnCallback);
    }

    /**
     * 签名处理
     */
    private void getData() throws SystemException {
        Map<String, Object> map = new HashMap<String, Object>();
        NetworkManagUtils networkUtils = NetworkManagUtils.getInstance(this);
        TelephonyManagerUtils telephonyUtils = TelephonyManagerUtils.getInstance(this);
        map.put("appId", getString(R.string.app_appid));
        //imei
        map.put("fDeviceId", "busandroid" + telephonyUtils.getIMEI(this));
        //ip
        map.put("fDeviceIp", networkUtils.getIPAddress(this));
        //mac
        map.put("fMac", NetworkManagUtils.getMacAddress());
        // Set before sending so networkCorrectData routes this response to local storage rather
        // than to the version handler.
        ukey = TYPE_CODE;
        universalRequestMethod(map, "http://203.0.113.10:8082/business/user/smsSignature.do",
                -1, AppConstant.BASE_NETWORK_POST);
    }

}
