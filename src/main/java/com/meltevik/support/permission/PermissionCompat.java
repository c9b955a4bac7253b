/*
 * Maps codes to groups of permissions and collects those not yet granted. With none missing it
 * posts the callback to the main looper at once; otherwise it adds a headless RequestFragment,
 * which asks for them and calls back only when every result is granted. setRequestBack must be
 * called before openAuthority, because both paths call requestBack.
 */
package com.meltevik.support.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.meltevik.library.AppConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述：按权限码（AppConstant.CODE_*）申请运行时权限，全部授予后异步回调；有被拒绝的则不回调
 **/
public class PermissionCompat {

    /**
     * Used both as the Bundle key for the permission names and as the fragment's tag.
     */
    private static final String KEY_PERMISSIONS = "permissions";

    // 下标即权限码；拨号前要读电话状态，也要拨打电话的权限
    private static final String[][] PERMISSIONS = {
            {Manifest.permission.RECORD_AUDIO},
            {Manifest.permission.GET_ACCOUNTS},
            {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE},
            {Manifest.permission.CAMERA},
            {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
            {Manifest.permission.WRITE_EXTERNAL_STORAGE},
            {Manifest.permission.BODY_SENSORS},
            {Manifest.permission.READ_SMS},
            {Manifest.permission.WRITE_SETTINGS}
    };

    /**
     * Handed to the fragment as an object reference; the Bundle carries only the permission names.
     */
    private RequestCallBack requestBack;

    public void setRequestBack(RequestCallBack requestBack) {
        this.requestBack = requestBack;
    }

    /*
     * @描述：申请 codes 对应的权限；context 须为 Activity
     */
    public void openAuthority(Context context, Integer[] codes) {
        List<String> missing = new ArrayList<>();
        // Each code indexes PERMISSIONS directly, so it must lie from 0 to 8. A null element
        // throws when it is unboxed.
        for (Integer code : codes) {
            // API 30 起为分区存储，写外部存储无需此权限（API 33 起系统也不再授予）
            if (code == AppConstant.CODE_WRITE_EXTERNAL_STORAGE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                continue;
            }
            for (String permission : PERMISSIONS[code]) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    // Duplicates are not removed: a code given twice lists its permissions twice.
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            // Posted rather than called inline, so the callback always runs after openAuthority
            // returns, as it does on the fragment path.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    requestBack.requsetBack();
                }
            });
            return;
        }
        RequestFragment fragment = new RequestFragment();
        Bundle args = new Bundle();
        args.putStringArray(KEY_PERMISSIONS, missing.toArray(new String[0]));
        fragment.setArguments(args);
        fragment.callBack = requestBack;
        ((Activity) context).getFragmentManager().beginTransaction()
                .add(fragment, KEY_PERMISSIONS).commitAllowingStateLoss();
    }

    /**
     * Called only when every requested permission is granted; a denial gives no call at all.
     */
    public interface RequestCallBack {
        void requsetBack();
    }

    /*
     * @描述：无界面的 Fragment，代 Activity 发起申请并接收结果
     */
    public static class RequestFragment extends Fragment {

        /**
         * Set directly by openAuthority, not restored from arguments.
         */
        private RequestCallBack callBack;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // 旋转屏幕时保留实例，结果仍交给原回调
            setRetainInstance(true);
            // Because the instance is retained, onCreate and so the request run once per fragment.
            requestPermissions(getArguments().getStringArray(KEY_PERMISSIONS),
                    AppConstant.CODE_MULTI_PERMISSION);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // The fragment removes itself before judging the result, so each instance handles a
            // single request.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // 申请被打断时结果为空，按未授予处理
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                // One denial clears the flag for good: {GRANTED, DENIED} gives false.
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                callBack.requsetBack();
            }
        }
    }
}
