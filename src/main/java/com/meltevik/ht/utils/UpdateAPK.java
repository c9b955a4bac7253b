/*
 * Shows an update prompt and, on confirmation, downloads the APK through RequestTool and installs
 * it with PackageUtil. With type 0 the dialog gets a later button, and with type 1 it cannot be
 * cancelled. An empty URL shows a toast and finishes the host Activity instead of downloading.
 * Download progress drives a horizontal ProgressDialog created in onStarted.
 */
package com.meltevik.ht.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.meltevik.library.AppConstant;
import com.meltevik.library.R;
import com.meltevik.library.RequestTool;
import org.xutils.common.Callback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateAPK {
    private String UPDATE_APKNAME = null;
    private Context mContext;
    private ProgressDialog mProgressDialog;
    private AlertDialog alertDialog;
    private String mUrl, mContent;
    /**
     * Set true when the prompt is shown and set back to false only by the later button.
     */
    private boolean isShow = false;  // 设置是否弹框（避免多次弹框）

    public UpdateAPK(Context mContext, String mUrl, String mContent) {
        this.mContext = mContext;
        this.mUrl = mUrl;
        this.mContent = mContent;
    }

    /**
     * 弹出新版本更新对话框
     */
    public void doNewVersionUpdate(int UPDATETYPE) {
        isShow = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.app_recommend_update);
        builder.setMessage(mContent);


        builder.setPositiveButton(R.string.app_update_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                // On this path mContext must be an Activity, or the cast throws
                // ClassCastException.
                if (TextUtils.isEmpty(mUrl)) {
                    Toast.makeText(mContext, R.string.app_update_onrestart, Toast.LENGTH_LONG).show();
                    ((Activity) mContext).finish();
                } else {
                    // The file name is the URL text after its last slash, so a URL ending in
                    // /a/app.apk gives app.apk. A URL without a slash yields the whole URL. The
                    // name is appended directly after DIR_TEMP.
                    UPDATE_APKNAME = Environment.getExternalStorageDirectory() + File.separator + AppConstant.DIR_TEMP
                            + mUrl.substring(mUrl.lastIndexOf("/") + 1, mUrl.length());
                    upDataAPK(mUrl, UPDATE_APKNAME, new HashMap<String, Object>());
                }
            }
        });
        // Any type other than 0 omits the later button. Any type other than 1 leaves the dialog
        // cancelable.
        if (UPDATETYPE == 0) {
            builder.setNegativeButton(R.string.app_update_wait, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                    isShow = false;
                }
            });
        }

        alertDialog = builder.create();

        if (UPDATETYPE == 1) {
            alertDialog.setCancelable(false);
        }
        alertDialog.show();
    }

    private void upDataAPK(String mUrl, String filepath, Map<String,Object> map) {
        // file and filepath name the same path, so the installer receives the download target.
        final File file = new File(filepath);

        RequestTool.DownLoadFile(mUrl, map, filepath,new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                }
                PackageUtil.installApk(mContext, file);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToasUtils.showToast(mContext, R.string.file_download_err);
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            // Cancels the progress dialog even if it is no longer showing, as long as onStarted
            // created it.
            @Override
            public void onFinished() {
                if (mProgressDialog != null) {
                    mProgressDialog.cancel();
                }
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // The dialog is only created here and not shown, so nothing is visible until the
                // first onLoading call shows it.
                mProgressDialog = new ProgressDialog(mContext);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setTitle(R.string.file_download_title);
                mProgressDialog.setMessage(mContext.getString(R.string.wait_ing));
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            }

            // Each progress callback updates the bar and calls show(); the first of these calls
            // makes the dialog appear.
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // apk包的大小
                mProgressDialog.setProgress((int) current);
                mProgressDialog.setMax((int) total);
                mProgressDialog.show();
            }
        });
    }

    public boolean isShow() {
        return isShow;
    }
}
