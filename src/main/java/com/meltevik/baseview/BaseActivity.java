/*
 * Base Android activity that screens extend to get a fixed start-up sequence, shared dialogs,
 * network helpers and title-bar controls. onCreate colours the status bar, wires the message hook,
 * sets the layout, opens the image helper and database, then calls initView, initData and
 * setListener in that order. Request helpers create the loading and network dialogs, send GET,
 * POST, upload or download calls through RequestTool, and pass parsed BeanHead results or errors
 * to overridable hooks. The dialog fields are shared across requests and must be created by
 * showProgressDialog before showDialogInfo shows them. Title-bar helpers find optional views by id
 * and do nothing when the layout lacks them.
 */
package com.meltevik.baseview;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import org.xutils.DbManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevik.ht.UserInfoProvider.LoginUserProvider;
import com.meltevik.ht.UserInfoProvider.UserInfo;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.firstlevel.BeanHead;
import com.meltevik.ht.bean.other.UpdateInfo;
import com.meltevik.ht.dailog.LoadingDialog;
import com.meltevik.ht.dailog.NetDialog;
import com.meltevik.ht.overall.ExitApplication;
import com.meltevik.ht.utils.LogUtil;
import com.meltevik.ht.utils.OpenFileUtil;
import com.meltevik.ht.utils.PackageUtil;
import com.meltevik.ht.utils.SharePrefUtil;
import com.meltevik.ht.utils.ToasUtils;
import com.meltevik.ht.utils.UpdateAPK;
import com.meltevik.ht.utils.statusbar.StatusUtils;
import com.meltevik.library.AppConstant;
import com.meltevik.library.GlideUtils;
import com.meltevik.library.MachineRelated;
import com.meltevik.library.MonApplication;
import com.meltevik.library.R;
import com.meltevik.library.RequestTool;
import org.xutils.x;
import org.xutils.common.Callback;
import com.meltevik.network.ResponseEntity;
import com.meltevik.support.permission.RequestBaseCallBack;
import android.support.v4.app.FragmentActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses must supply getLayoutId, initView and initData; every other hook is empty by default.
 * Clicks on any view that uses this activity as its listener reach widgetClick through onClick.
 */
public abstract class BaseActivity extends FragmentActivity implements OnClickListener {

    /**
     * Built on the main looper at field creation; setHandler, called in onCreate, connects its
     * callback to handler(Message).
     */
    public UIHandler handler = new UIHandler(Looper.getMainLooper());//进程内代码传递

    protected LoadingDialog mLoadingDialog;//加载框

    protected NetDialog mNetDialog;//网络异常对话框

    /**
     * Only assigned by the download branch of universalRequestFile; onDestroy dismisses it when it
     * is non-null.
     */
    private ProgressDialog progressDialog;//进度条

    protected GlideUtils glideUtils;    //图片

    protected DbManager dbControl;   //数据库操作

    /**
     * Holds the last toast shown so showToast and onDestroy can dismiss it.
     */
    protected ToasUtils toast;

    /**
     * Empty hook; override to receive each Message that reaches the handler field after onCreate
     * has run.
     */
    protected void handler(Message msg) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar and message hook are set up before the layout, so both are in place even if
        // setContentView fails.
        setStatusBar();
        setHandler();
        try {
            // A failure here is logged and start-up continues, so initView then runs with no
            // layout and findViewById returns null.
            setContentView(getLayoutId());
        } catch (Exception e) {
            LogUtil.getInstance().printException(e);
        }
        // Placeholder images are set before initView, so subclasses can use glideUtils while
        // building their views.
        glideUtils = GlideUtils.with(this).loading(R.mipmap.refreshing).error(R.mipmap.app_div_css);
        // Opened before initView and initData so both can read or write the database.
        dbControl = x.getDb(MonApplication.getDaoConfig());
        try {
            // Each step has its own try block, so an exception in initView is logged and initData
            // and setListener still run.
            initView();  //控件初始化
        } catch (Exception e) {
            LogUtil.getInstance().printException(e);
        }
        try {
            initData();  //初始化数据
        } catch (Exception e) {
            LogUtil.getInstance().printException(e);
        }
        try {
            setListener();  //事件监听
        } catch (Exception e) {
            LogUtil.getInstance().printException(e);
        }
    }

    protected void setStatusBar() {
        // Any theme colour of 0 or less falls back to R.color.result_view.
        if (MonApplication.getThemeColor() > 0)
            StatusUtils.setWindowStatusBarColor(this, MonApplication.getThemeColor());
        else
            StatusUtils.setWindowStatusBarColor(this, R.color.result_view);
    }


    /**
     * Runs last in onCreate, after initData, so listeners can rely on views and data being
     * prepared.
     */
    protected void setListener() throws BizException {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Any exception from restoring saved state is caught and dropped; the activity keeps the
        // state built in onCreate.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
        }
    }

    protected abstract int getLayoutId() throws BizException;

    protected abstract void initView() throws BizException;

    protected abstract void initData() throws BizException;

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException where the result
     * is assigned; an absent id yields null.
     */
    protected <T extends View> T $(int id) {
        return (T) findViewById(id);
    }

    private void setHandler() {
        handler.setHandler(new UIHandler.IHandler() {

            @Override
            public void handleMessage(Message msg) {
                BaseActivity.this.handler(msg);
            }

        });
    }


    /**
     * Any exception from widgetClick, including BizException, is logged and not rethrown.
     */
    @Override
    public void onClick(View v) {
        try {
            widgetClick(v);
        } catch (Exception e) {
            LogUtil.getInstance().printException(e);
        }
    }

    /**
     * Empty hook for click handling.
     */
    protected void widgetClick(View v) throws BizException {
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP means an existing instance of cls in the task has the activities
     * above it removed instead of a new copy being stacked.
     */
    public void startIntent(Context context, Class<?> cls) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, cls);
        context.startActivity(intent);
    }

    public void startIntent(Context context, Intent in, Class<?> cls) {
        // setFlags replaces any flags already on the passed Intent rather than adding to them.
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.setClass(context, cls);
        context.startActivity(in);
    }

    protected void showToast(String text) {
        // The previous toast is dismissed first, so rapid calls replace the message instead of
        // queueing several.
        if (toast != null)
            toast.dissToast();
        toast = ToasUtils.showToast(this, text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs and the toast are dismissed on destroy so none outlives this window.
        if (toast != null)
            toast.dissToast();
        if (mLoadingDialog != null)
            mLoadingDialog.dismiss();
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    //统一FragmentActivity请求方式
    @SuppressWarnings("unchecked")
    protected void universalRequestMethod(Map<String, Object> nvps, String url, int infoType, int requestType) {
        // Order matters: showProgressDialog creates the dialogs that showDialogInfo then uses. For
        // example, infoType BASE_SPECIAL_TYPE_LOADING shows the network dialog until the request
        // callback hides it.
        this.showProgressDialog();
        this.showDialogInfo(infoType);
        this.requestResultActivity(url, nvps, requestType);
    }

    //统一FragmentActivity文件请求方式
    protected void universalRequestFile(String url, final Map<String, Object> map,
                                        final List<File> fileUrls, int fileType, final int imageType, final int upLoadType) {
        // This only creates the dialogs and does not show them. A fileType that is neither
        // download nor upload sends nothing.
        this.showProgressDialog();
        // Only the first entry of fileUrls is used for a download, as the local target path, so
        // an empty list throws IndexOutOfBoundsException here.
        if (fileType == AppConstant.BASE_NETWORK_DOWNLOAD) {
            // A new ProgressDialog replaces the field on each download, so onDestroy only
            // dismisses the latest one.
            progressDialog = new ProgressDialog(this);
            // String.valueOf on a File gives its path, which is both the download target and the
            // file opened on success.
            final String file = String.valueOf(fileUrls.get(0));
            Callback.ProgressCallback<File> downloadCallback = new Callback.ProgressCallback<File>() {
                @Override
                public void onWaiting() {

                }

                @Override
                public void onStarted() {

                }

                @Override
                public void onLoading(long totalSize, long loadingSize, boolean isDownloading) {
                    // Progress ticks that arrive after finish() has been called are ignored, so no
                    // dialog is shown on a closing window.
                    if (isFinishing()) {
                        return;
                    }
                    // Style, message and show() are applied again on every progress tick, not
                    // once.
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setMessage("亲，努力下载中......");
                    progressDialog.show();
                    // The long byte counts are narrowed to int, so max and progress are exact only
                    // up to Integer.MAX_VALUE.
                    progressDialog.setMax((int) totalSize);
                    progressDialog.setProgress((int) loadingSize);
                }

                @Override
                public void onSuccess(File result) {
                    showToast("下载成功");
                    progressDialog.dismiss();
                    // Opens the file at the captured target path rather than the File passed to
                    // this callback.
                    OpenFileUtil.openFile(BaseActivity.this, new File(file));
                }

                @Override
                public void onError(Throwable errData, boolean isOnCall) {
                    showToast("下载失败，请检查网络和SD卡");
                    progressDialog.dismiss();
                }

                @Override
                public void onCancelled(Callback.CancelledException errData) {
                }

                @Override
                public void onFinished() {
                }
            };
            RequestTool.DownLoadFile(url, map, file, downloadCallback);
        } else if (fileType == AppConstant.BASE_NETWORK_UPLOAD) {
            // upLoadType 4113 calls UpLoadGAddPFile with files before the map; 4114 calls
            // UpLoadPFile with the map first. Any other value sends nothing.
            if (upLoadType == 4113) {
                Callback.CommonCallback<ResponseEntity> typeCallBack = new Callback.CommonCallback<ResponseEntity>() {

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onError(Throwable errData, boolean isOnCall) {
                        // This branch logs the error before calling networkErrorData; the 4114
                        // branch only calls the hook.
                        LogUtil.e(errData.toString());
                        networkErrorData(isOnCall);
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onSuccess(ResponseEntity result) {
                        try {
                            // If the result fails to parse into a BeanHead, the exception is
                            // logged and networkCorrectFileData is not called.
                            networkCorrectFileData(BeanHead.getBean(result.getResult()), imageType);
                        } catch (Exception e) {
                            LogUtil.getInstance().printException(e);
                        }
                    }

                };
                RequestTool.UpLoadGAddPFile(url, fileUrls, map, typeCallBack);
            } else if (upLoadType == 4114) {
                Callback.CommonCallback<ResponseEntity> typeCallBack = new Callback.CommonCallback<ResponseEntity>() {

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onError(Throwable errData, boolean isOnCall) {
                        networkErrorData(isOnCall);
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onSuccess(ResponseEntity result) {
                        try {
                            networkCorrectFileData(BeanHead.getBean(result.getResult()), imageType);
                        } catch (Exception e) {
                            LogUtil.getInstance().printException(e);
                        }
                    }

                };
                RequestTool.UpLoadPFile(url, map, fileUrls, typeCallBack);
            }
        }
    }


    @SuppressWarnings("unchecked")
    private void requestResultActivity(String url, Object json, int type) {
        // Any type other than BASE_NETWORK_GET or BASE_NETWORK_POST sends no request.
        switch (type) {
            case AppConstant.BASE_NETWORK_GET: {
                // GET and POST callbacks match except on a parse or hook failure, where only POST
                // finishes the activity.
                Callback.CommonCallback<String> typeCallBack = new Callback.CommonCallback<String>() {
                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onError(Throwable errData, boolean isOnCall) {
                        // Dialogs are hidden and a toast shown before networkErrorData runs, so
                        // the hook sees a cleared screen.
                        hideProgressDialog();
                        showToast("网络连接错误，请检查网络后重试...");
                        networkErrorData(isOnCall);
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onSuccess(String resultJson) {
                        // Dialogs are hidden before parsing, so they close even when parsing or
                        // the hook throws.
                        hideProgressDialog();
                        try {
                            networkCorrectData(BeanHead.getBean(resultJson));
                        } catch (Exception e) {
                            // A BizException thrown by networkCorrectData lands here, and its
                            // message is shown as a toast.
                            showToast(e.getMessage());
                            LogUtil.getInstance().printException(e);
                        }
                    }

                };
                // The Object argument is cast back to a raw Map; passing anything else throws
                // ClassCastException.
                RequestTool.Get(url, (Map) json, typeCallBack);
                break;
            }
            case AppConstant.BASE_NETWORK_POST: {
                Callback.CommonCallback<String> typeCallBack = new Callback.CommonCallback<String>() {
                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onError(Throwable errData, boolean isOnCall) {
                        hideProgressDialog();
                        showToast("网络连接错误，请检查网络后重试...");
                        networkErrorData(isOnCall);
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onSuccess(String resultJson) {
                        hideProgressDialog();
                        try {
                            networkCorrectData(BeanHead.getBean(resultJson));
                        } catch (Exception e) {
                            showToast(e.getMessage());
                            LogUtil.getInstance().printException(e);
                            // Unlike GET, a parse or hook failure after a POST also closes the
                            // activity.
                            finish();
                        }
                    }

                };
                RequestTool.Post(url, (Map) json, typeCallBack);
                break;
            }
            default:
                break;
        }
    }

    /*
     * 初始化ProgressDialog
     */
    protected void showProgressDialog() {
        // Both dialogs are created once and reused by every later request; the loading dialog
        // cannot be dismissed with Back.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setCancelable(false);
        }
        if (mNetDialog == null) {
            mNetDialog = new NetDialog(this);
        }

    }

    /*
     * 隐藏输入法键盘
     */
    public void hideInputWindow(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the window that holds editText.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /*
     * 解决edit编辑文件与屏幕点击的冲突
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On every ACTION_DOWN with a focused view, the keyboard is hidden first; the event is
        // then dispatched as usual so the tap still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null) {
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void hideProgressDialog() {
        // Checks both null and isShowing, so this may be called before any dialog exists.
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
        if (mNetDialog != null && mNetDialog.isShowing())
            mNetDialog.dismiss();
    }

    protected void showDialogInfo(int showDialogType) {
        // BASE_SPECIAL_TYPE_SUBMIT shows the loading dialog with the mail_need_prompt text,
        // BASE_SPECIAL_TYPE_LOADING the network dialog, and any other value hides both. Both
        // dialogs are used without null checks, so showProgressDialog must have run first.
        if (showDialogType == AppConstant.BASE_SPECIAL_TYPE_SUBMIT) {
            mLoadingDialog.show(getString(R.string.mail_need_prompt));
        } else if (showDialogType == AppConstant.BASE_SPECIAL_TYPE_LOADING) {
            mNetDialog.show();
        } else {
            hideProgressDialog();
        }
    }


    /**
     * Hook for parsed JSON results; a BizException thrown here is caught by the GET and POST
     * callbacks and toasted.
     */
    protected void networkCorrectData(BeanHead entity) throws BizException            //Json正确数据
    {
    }

    /**
     * Hook for parsed upload results; imageType is passed through unchanged from
     * universalRequestFile.
     */
    protected void networkCorrectFileData(BeanHead entity, int imageType)
    {
    }

    /**
     * Hook for failed requests; isOnCall is passed straight from the request callback.
     */
    protected void networkErrorData(boolean isOnCall) {
    }   //Json错误数据

    public UserInfo getLoginUser() {
        // May return null; checkVersion treats null as no logged-in user.
        return LoginUserProvider.getUser(this);
    }

    /**
     * With no logged-in user the map stays empty and the request goes out with no parameters. Only
     * onSuccess acts on the reply; errors just hide the dialogs.
     */
    public void checkVersion(final boolean silent, String url) {
        Map<String, String> map = new HashMap<String, String>();
        this.showProgressDialog();
        if (this.getLoginUser() != null) {
            // getLoginUser is called once per field, each call asking LoginUserProvider again.
            map.put("uid", this.getLoginUser().getId());
            map.put("key", this.getLoginUser().getKey());
            map.put("version_no", PackageUtil.getVersionName(this));
            map.put("app_type", "android");
        }
        Callback.CommonCallback<String> typeCallBack = new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable errData, boolean isOnCall) {
                hideProgressDialog();
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String resultJson) {
                hideProgressDialog();
                try {
                    JsonParser parer = new JsonParser();
                    JsonObject jsonData = parer.parse(resultJson).getAsJsonObject();
                    // A reply without a data object throws here; the catch below logs it and no
                    // toast is shown, even when silent is false.
                    JsonObject data = jsonData.get("data")
                            .getAsJsonObject();
                    if (data.has("updateData")) {
                        Gson gson = new Gson();
                        UpdateInfo info = gson.fromJson(data.get("updateData").toString(),
                                UpdateInfo.class);
                        // A status of 0 means no update: nothing is shown in that case, whatever
                        // silent is.
                        if (info.getStatus() != 0) {
                            UpdateAPK up = new UpdateAPK(BaseActivity.this, info.getUpdate_url(),
                                    info.getUpdate_content());
                            up.doNewVersionUpdate(0);
                        }
                    } else {
                        // The no-update toast only shows when updateData is absent and the caller
                        // did not ask for silence.
                        if (!silent) {
                            showToast(getString(R.string.update_noupdate));
                        }
                    }
                } catch (Exception e) {
                    LogUtil.getInstance().printException(e);
                }
            }

        };
        RequestTool.Get(url, map, typeCallBack);
    }

    /***
     * 权限集
     */
    protected void permissionsRelated(Integer[] permissions) {
        // haveDoPermission runs only when MachineRelated invokes the callback set here.
        MachineRelated machine = new MachineRelated(this);
        machine.setRequestBack(new RequestBaseCallBack() {
            @Override
            public void requsetBaseBack() {
                haveDoPermission();
            }
        });
        machine.permissions(permissions);
    }

    /**
     * Empty hook run from the permission callback.
     */
    protected void haveDoPermission() {

    }

    /**
     * On confirm, APP_DIRECT_EXIT finishes only this activity. APP_EXIT_TO_LOGIN removes the push
     * alias with type_id, clears the saved password, starts cls with CLEAR_TOP and finishes the
     * activities ExitApplication tracks. Any other type just closes the dialog; a null type throws
     * on confirm.
     */
    protected void showExitDialog(final String type, final Class<?> cls, final int type_id) {

        final Dialog dialog = new Dialog(BaseActivity.this, R.style.alertdialogTheme);
        dialog.setContentView(R.layout.layout_application_dialog);
        dialog.setCanceledOnTouchOutside(true);
        TextView tvMessage = (TextView) dialog.findViewById(R.id.app_dialog_content_tv);
        Button btnSure = (Button) dialog.findViewById(R.id.app_dialog_sure_btn);
        Button btnCancel = (Button) dialog.findViewById(R.id.app_dialog_cancel_btn);
        tvMessage.setText(getString(R.string.sys_exit_application));
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Multiplying before dividing keeps integer precision: a 1080-pixel display gives 1080 * 8
        // / 10 = 864, while 8 / 10 first would give 0.
        lp.width = display.getWidth() * 8 / 10; //设置dialog宽度为屏幕的4/5
        dialog.getWindow().setAttributes(lp);

        btnSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (type.equals(AppConstant.APP_DIRECT_EXIT)) {
                    finish();
                } else if (type.equals(AppConstant.APP_EXIT_TO_LOGIN)) {
                    JPushInterface.deleteAlias(BaseActivity.this, type_id);//退出将推送标识置空
                    SharePrefUtil.saveString(BaseActivity.this, AppConstant.APP_LOGIN_PASSWORD, "");
                    // The login screen is started before the tracked activities are finished.
                    startIntent(BaseActivity.this, cls);
                    ExitApplication exitApplication = ExitApplication.getInstance();
                    exitApplication.finishActivityForLength(exitApplication.getLength());
                }
            }
        });
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /***
     * 启动界面
     */
    protected void launchActivityForResult(Activity context, Class<?> cls, int requestCode) {
        Intent intent = new Intent(context, cls);
        // FLAG_ACTIVITY_NO_ANIMATION is added to the flags the Intent already has rather than
        // replacing them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);//关闭界面切换动画
        context.startActivityForResult(intent, requestCode);
    }


    protected void launchActivityForResult(Activity activity, Intent intent, int requestCode) {
        // The Intent is used as given, with no flags added.
        activity.startActivityForResult(intent, requestCode);
    }

    public void setMyTitle(String title) {
        // The view id comes from the library's R, so it works only in layouts that include that
        // title bar; otherwise the call does nothing.
        TextView tv_title=(TextView)findViewById(com.meltevik.library.R.id.tv_base_title);
        if(tv_title!=null){
            tv_title.setText(title);
        }
    }

    public void onBack() {
        // Sets the back icon to finish this activity; a later onBack(listener) call replaces this
        // behaviour.
        ImageView iv_back=(ImageView)findViewById(com.meltevik.library.R.id.iv_base_back);
        if(iv_back!=null){
            iv_back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void hideBack(){
        ImageView iv_back=(ImageView)findViewById(com.meltevik.library.R.id.iv_base_back);
        if(iv_back!=null){
            iv_back.setVisibility(View.GONE);
        }
    }

    public void onBack(OnClickListener listener) {
        ImageView iv_back=(ImageView)findViewById(com.meltevik.library.R.id.iv_base_back);
        if(iv_back!=null){
            iv_back.setOnClickListener(listener);
        }
    }

    /**
     * The right slot shows text or an image, never both, so setting text hides the image.
     */
    public void setRightText(String rightName) {
        TextView tv_right=(TextView)findViewById(com.meltevik.library.R.id.tv_base_right);
        if(tv_right!=null){
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText(rightName);
        }
        ImageView iv_right=(ImageView)findViewById(com.meltevik.library.R.id.iv_base_right);
        if(iv_right!=null){
            iv_right.setVisibility(View.GONE);
        }
    }

    public void setRightText(String rightName,OnClickListener clickListener) {
        // Same as setRightText(String) but also attaches the click listener to the text.
        TextView tv_right=(TextView)findViewById(com.meltevik.library.R.id.tv_base_right);
        if(tv_right!=null){
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText(rightName);
            tv_right.setOnClickListener(clickListener);
        }
        ImageView iv_right=(ImageView)findViewById(com.meltevik.library.R.id.iv_base_right);
        if(iv_right!=null){
            iv_right.setVisibility(View.GONE);
        }
    }

    /**
     * Making the view visible is a side effect even when only reading it; returns null if the
     * layout has no such view.
     */
    public TextView getRightText(){
        TextView tv_right=(TextView)findViewById(com.meltevik.library.R.id.tv_base_right);
        if(tv_right!=null){
            tv_right.setVisibility(View.VISIBLE);
        }
        return tv_right;
    }

    /**
     * The argument is a colour value as used by setTextColor(int), not a colour resource id.
     */
    public void setRightTextColor(int rightTextColor) {
        TextView tv_right=(TextView)findViewById(com.meltevik.library.R.id.tv_base_right);
        if(tv_right!=null){
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setTextColor(rightTextColor);
        }
    }

    /**
     * Showing the image hides the right text, the reverse of setRightText.
     */
    public void setRightImage(int rightResoureId){
        ImageView iv_right=(ImageView)findViewById(com.meltevik.library.R.id.iv_base_right);
        if(iv_right!=null){
            iv_right.setVisibility(View.VISIBLE);
            iv_right.setImageDrawable(getResources().getDrawable(rightResoureId));
        }
        TextView tv_right=(TextView)findViewById(com.meltevik.library.R.id.tv_base_right);
        if(tv_right!=null){
            tv_right.setVisibility(View.GONE);
        }
    }
    /**
     * Same as setRightImage(int) but also attaches the click listener to the image.
     */
    public void setRightImage(int rightResoureId,OnClickListener clickListener){
        ImageView iv_right=(ImageView)findViewById(com.meltevik.library.R.id.iv_base_right);
        if(iv_right!=null){
            iv_right.setVisibility(View.VISIBLE);
            iv_right.setImageDrawable(getResources().getDrawable(rightResoureId));
            iv_right.setOnClickListener(clickListener);
        }
        TextView tv_right=(TextView)findViewById(com.meltevik.library.R.id.tv_base_right);
        if(tv_right!=null){
            tv_right.setVisibility(View.GONE);
        }
    }

}
