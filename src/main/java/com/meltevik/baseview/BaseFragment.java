/*
 * Base class for screens that inflate their own layout, make network calls and react to clicks.
 * Once the activity exists it sets up image loading and the database, then runs initView, initData
 * and setListener in that order. Each of those three steps has its own catch, so a failure is
 * logged and the later steps still run. Requests go through universalRequestMethod or
 * universalRequestFile, which parse the reply into a BeanHead and pass it to networkCorrectData or
 * networkCorrectFileData, or call networkErrorData on failure. The loading and net dialogs are
 * shared fields, created lazily and dismissed when a GET or POST reply arrives.
 */
package com.meltevik.baseview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.xutils.DbManager;
import com.meltevik.ht.UserInfoProvider.LoginUserProvider;
import com.meltevik.ht.UserInfoProvider.UserInfo;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.firstlevel.BeanHead;
import com.meltevik.ht.dailog.LoadingDialog;
import com.meltevik.ht.dailog.NetDialog;
import com.meltevik.ht.utils.LogUtil;
import com.meltevik.ht.utils.OpenFileUtil;
import com.meltevik.ht.utils.ToasUtils;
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
import android.support.v4.app.Fragment;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * @Description:BaseFragment
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener{
    /**
     * Image loader bound to this fragment, showing the refreshing drawable while loading and a
     * fallback image on error; it stays null until onActivityCreated.
     */
    protected GlideUtils glideUtils;
    protected ToasUtils toast;
    /**
     * Database handle from the application's DaoConfig; like glideUtils it is set in
     * onActivityCreated before initView, so subclasses can use it from initView onward.
     */
    protected DbManager dbControl;
    /**
     * Dialog used for submit requests; showProgressDialog creates it once and later requests reuse
     * it.
     */
    protected LoadingDialog mLoadingDialog;
    protected NetDialog mNetDialog;
    /**
     * Host activity captured in onAttach and used as the context for dialogs, toasts and file
     * opening, so it is null before the fragment is attached.
     */
    protected Activity mContext;
    /**
     * Download progress bar; each download request creates a fresh one.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    /**
     * 设置 控件监听 case
     * @see #widgetClick(View)
     */
    protected void setListener() throws BizException {

    }

    /**
     * 控件监听 回调
     * @param v
     * @see #setListener()
     */
    public void widgetClick(View v) throws BizException {
    }

    /**
     * 请求网络数据回调
     * @param json
     */
    protected void networkCorrectData(BeanHead json) throws BizException{}

    /**
     * 请求网络文件数据回调
     * @param json
     */
    protected void networkCorrectFileData(BeanHead json) {}

    /**
     *  此方法可不处理任何值，与内部工具类分开使用。
     *  主要处理 请求网络时报错处理，一般做异常信息提醒。
     */
    protected void networkErrorData(boolean isOnCallback) {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation is left entirely to bindLayout, and savedInstanceState is not used here.
        return bindLayout(inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        glideUtils = GlideUtils.with(this).loading(R.drawable.refreshing).error(R.mipmap.app_div_css);
        dbControl = x.getDb(MonApplication.getDaoConfig());
        // Each step has its own try, so an exception in initView still lets initData and
        // setListener run; exceptions are only logged.
        try {
            initView();
        } catch (Exception e) {
            LogUtil.getInstance().printException(e);
        }
        try {
            initData();
        } catch (Exception e) {
            LogUtil.getInstance().printException(e);
        }
        try {
            setListener();
        } catch (Exception e) {
            LogUtil.getInstance().printException(e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Views that have this fragment as their click listener end up here; any exception
            // from widgetClick is logged instead of propagating out of the click.
            widgetClick(v);
        } catch (Exception e) {
            LogUtil.getInstance().printException(e);
        }
    }

    /**
     * 代替findViewById
     *
     * @param id
     * @param <T>
     * @return
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T $(View view, int id) {
        // The cast is unchecked and takes its type from the assignment target, so a mismatched id
        // surfaces as a ClassCastException at the caller.
        return (T) view.findViewById(id);
    }


    /**
     * Activity跳转
     */
    public  void startIntent(Context context, Class<?> cls) {
        Intent intent = new Intent();
        // CLEAR_TOP closes any activities above an existing instance of cls in the task instead of
        // stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, cls);
        context.startActivity(intent);
    }

    /**
     * Activity跳转，有参数传递
     */
    public  void startIntent(Context context, Intent intent,
                                    Class<?> cls) {
        // setFlags replaces any flags already on the caller's intent, while its extras are kept.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, cls);
        context.startActivity(intent);
    }

    /**
     * 收起键盘
     */
    public void hideInputWindow(EditText editText) {
        // Uses getActivity() rather than mContext, so the fragment must be attached when this is
        // called.
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    protected void showToast(String text){
        // The previous toast is dismissed first, so rapid messages replace each other instead of
        // queueing.
        if(toast != null){
            toast.dissToast();
        }
        toast = ToasUtils.showToast(mContext,text);
    }

    public UserInfo getUser(){
        return LoginUserProvider.getUser(getActivity());
    }

    protected void universalRequestMethod(Map<String,Object> map,String url,int alertType,int methodType){
        // showProgressDialog must run first because it creates the dialogs that showDialogInfo
        // dereferences.
        showProgressDialog();
        showDialogInfo(alertType);
        // For example, BASE_NETWORK_POST with BASE_SPECIAL_TYPE_LOADING shows the net dialog and
        // posts map to url; the reply callback then hides the dialog before networkCorrectData
        // runs.
        requestResultActivity(url, map, methodType);
    }

    protected void universalRequestFile(String url, Map<String,Object> map,
                                        List<File> list,int requestType, int filePerm, int requestFileType){//(读写权限)，（拍照，本地获得等）

        // For a download, list must hold at least one file; the download is saved to list.get(0).
        showProgressDialog();
        // The download branch reports through toasts and opens the file, while the upload branches
        // report through networkCorrectFileData and networkErrorData; any other requestType sends
        // nothing.
        if(requestType == AppConstant.BASE_NETWORK_DOWNLOAD){

            progressDialog = new ProgressDialog(mContext);
            // String.valueOf gives the first file's path, which is used as the save target and
            // reopened after success.
            final String file = String.valueOf(list.get(0));
            RequestTool.DownLoadFile(url, map, file, new Callback.ProgressCallback<File>() {
                @Override
                public void onSuccess(File result) {
                    showToast("下载成功");
                    progressDialog.dismiss();
                    OpenFileUtil.openFile(mContext, new File(file));
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    showToast("下载失败，请检查网络和SD卡");
                    progressDialog.dismiss();
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }

                @Override
                public void onWaiting() {

                }

                @Override
                public void onStarted() {

                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    // Called repeatedly during the transfer and fed with byte counts; for example,
                    // total 2048 and current 512 give a bar a quarter full.
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setMessage("亲，努力下载中......");
                    progressDialog.show();
                    progressDialog.setMax((int)total);
                    progressDialog.setProgress((int)current);
                }
            });
        }else if(requestType == AppConstant.BASE_NETWORK_UPLOAD){

            // 4113 uploads through UpLoadGAddPFile and 4114 through UpLoadPFile, with the two
            // taking list and map in different argument orders; any other requestFileType uploads
            // nothing.
            if(requestFileType == 4113){

                RequestTool.UpLoadGAddPFile(url, list, map,new Callback.CommonCallback<ResponseEntity>() {
                    @Override
                    public void onSuccess(ResponseEntity entity) {

                        try{
                            // A parse or subclass exception here is only logged and does not reach
                            // networkErrorData.
                            networkCorrectFileData(BeanHead.getBean(entity.getResult()));
                        }catch(Exception e){
                            LogUtil.getInstance().printException(e);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        networkErrorData(isOnCallback);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }else if(requestFileType == 4114){

                RequestTool.UpLoadPFile(url, map, list,new Callback.CommonCallback<ResponseEntity>() {
                    @Override
                    public void onSuccess(ResponseEntity entity) {
                        try{
                            networkCorrectFileData(BeanHead.getBean(entity.getResult()));
                        }catch(Exception e){
                            LogUtil.getInstance().printException(e);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        networkErrorData(isOnCallback);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void requestResultActivity(String url, Object map,int methodType){

        // A methodType other than BASE_NETWORK_GET or BASE_NETWORK_POST sends no request.
        switch(methodType){
            case AppConstant.BASE_NETWORK_GET:
                RequestTool.Get(url, (Map<String,Object>)map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Dialogs are hidden before parsing, so they close even when parsing or
                        // networkCorrectData throws.
                        hideProgressDialog();
                        try{

                            networkCorrectData(BeanHead.getBean(result));
                        }catch(Exception e){
                            // A failure in parsing or in networkCorrectData is shown to the user
                            // as a toast of its message and also logged.
                            showToast(e.getMessage());
                            LogUtil.getInstance().printException(e);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        hideProgressDialog();
                        // Every GET or POST failure shows the same generic network message before
                        // the subclass receives networkErrorData.
                        showToast("网络连接错误，请检查网络后重试...");
                        networkErrorData(isOnCallback);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
                break;

            case AppConstant.BASE_NETWORK_POST:
                // Handled the same way as the GET branch; only the request method differs.
                RequestTool.Post(url, (Map<String,Object>)map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgressDialog();
                        try {
                            networkCorrectData(BeanHead.getBean(result));
                        }catch(Exception e){
                            showToast(e.getMessage());
                            LogUtil.getInstance().printException(e);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        hideProgressDialog();
                        showToast("网络连接错误，请检查网络后重试...");
                        networkErrorData(isOnCallback);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
                break;
        }
    }

    protected void showProgressDialog(){
        // Only creates the dialogs, once each, without showing them; the loading dialog is made
        // non-cancelable so the back key cannot dismiss it.
        if(mLoadingDialog == null){
            mLoadingDialog = new LoadingDialog(mContext);
            mLoadingDialog.setCancelable(false);
        }
        if(mNetDialog == null){
            mNetDialog = new NetDialog(mContext);
        }
    }

    private void showDialogInfo(int alertType){
        // BASE_SPECIAL_TYPE_SUBMIT shows the loading dialog with a prompt, BASE_SPECIAL_TYPE_LOADING
        // the net dialog, and any other value hides both.
        if(alertType == AppConstant.BASE_SPECIAL_TYPE_SUBMIT){
            mLoadingDialog.show(getString(R.string.mail_need_prompt));
        }else if(alertType == AppConstant.BASE_SPECIAL_TYPE_LOADING){
            mNetDialog.show();
        }else{
            hideProgressDialog();
        }
    }

    protected void hideProgressDialog(){
        // The null checks cover calls made before showProgressDialog has created the dialogs.
        if(mLoadingDialog != null && mLoadingDialog.isShowing()){
            mLoadingDialog.dismiss();
        }
        if(mNetDialog != null && mNetDialog.isShowing()){
            mNetDialog.dismiss();
        }
    }

    /**
     * Returns the root view that onCreateView hands to the framework.
     */
    protected abstract View bindLayout(LayoutInflater inflater, ViewGroup container);

    /**
     * Runs before initData in onActivityCreated, after glideUtils and dbControl are set.
     */
    protected abstract void initView() throws BizException;

    protected abstract void initData() throws BizException;

    protected void permissionsRelated(Integer[] permiss) {
        // A new MachineRelated is made for each call, and its callback is registered before
        // permissions runs so it is in place when the request reports back.
        final MachineRelated machine = new MachineRelated(mContext);
        machine.setRequestBack(new RequestBaseCallBack() {
            @Override
            public void requsetBaseBack() {
                // Forwards to the overridable haveDoPermission, whose base version does nothing.
                haveDoPermission();
            }
        });

        machine.permissions(permiss);
    }

    protected void haveDoPermission(){}
}
