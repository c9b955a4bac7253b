/*
 * Lets the signed-in user view and edit their profile (avatar, nickname, gender, birthday) and log
 * out. initData fills the fields from the first UserBean in the local database, and widgetClick
 * routes each tap to the image picker, a dialog, the save request or logout. A picked avatar comes
 * back through onActivityResult, is posted as a Message to handler, and is uploaded there;
 * networkCorrectFileData then shows it and stores the returned server path. Saving posts the form
 * values kept in the map field, and networkCorrectData copies those same values into the local
 * UserBean only after the server answers with state "1".
 */
package com.mitatia.business.mitatia.c_mine.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltevik.baseview.BaseActivity;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.meltevik.glide.imagepicker.bean.ImageItem;
import com.meltevik.glide.imagepicker.ui.ImageGridActivity;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.meltevik.glide.transformations.CropCircleTransformation;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.firstlevel.BeanHead;
import com.meltevik.ht.dailog.DateSelelctDialog;
import com.meltevik.ht.overall.ExitApplication;
import com.meltevik.ht.utils.CommonUtils;
import com.meltevik.ht.utils.DateUtil;
import com.meltevik.ht.utils.LogUtil;
import com.meltevik.ht.utils.SharePrefUtil;
import com.meltevik.ht.utils.StringUtil;
import com.meltevik.library.AppConstant;
import com.mitatia.business.R;
import com.mitatia.business.main.loginactivity.LoginActivity;
import com.mitatia.business.main.loginactivity.bean.UserBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubmitMessageActivity extends BaseActivity {

    /**
     * One code serves two roles: it launches the image picker and it is the Message.what that
     * onActivityResult posts to handler, so both switch cases depend on it.
     */
    private static final int REQUEST_CODE_SELECT_AVATAR = AppConstant.CHOOSE_PICTURE;

    private RelativeLayout genderRl,birthdayRl,logOutRl;
    private EditText nickTv;
    private TextView genderTv,birthdayTv,baseRight,baseTitle;
    private ImageView userHead,baseBack;
    private UserBean userBean;
    private ExitApplication exitApplication;
    /**
     * photos holds the picker result; resulets keeps the local path of its first image so
     * networkCorrectFileData can show that file once the upload succeeds.
     */
    private ArrayList<ImageItem> photos;
    private String resulets;
    /**
     * Labels indexed by the stored fSex code: initData reads sexs[fSex], and the save click maps
     * the shown label back to 0, 1 or 2 by position, so this order is the code order.
     */
    private String[] sexs = {"女","男","保密"};
    private DateSelelctDialog selelctDialog = null;  //日期选择框
    /**
     * Fields sent by the last save, kept so networkCorrectData can write them into the local
     * record once the server accepts them; null until the first save.
     */
    private Map<String, Object> map;

    @Override
    protected void handler(Message msg) {
        super.handler(msg);
        switch (msg.what){
            // Reached from onActivityResult, which puts the picker's result Intent in msg.obj.
            case REQUEST_CODE_SELECT_AVATAR:
                Intent data = (Intent) msg.obj;
                photos = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // Only the first picked image is used, matching the picker's limit of 1.
                if (photos != null && !photos.isEmpty()){
                    resulets = photos.get(0).path;
                    if (StringUtil.isEmpty(resulets)){
                        showToast(getString(R.string.myself_select_icon));
                        return;
                    }
                    // This local map shadows the field, so an avatar upload leaves the saved
                    // profile fields untouched.
                    Map<String, Object> map = new HashMap<>();
                    map.put("appId",getString(R.string.app_appid));
                    map.put("ukey", SharePrefUtil.getString(SubmitMessageActivity.this,"loging_ukey",""));
                    List<File>file = new ArrayList<>();
                    file.add(new File(resulets));
                    // The file goes up with appId and the login key stored at sign-in; the reply
                    // is handled in networkCorrectFileData.
                    universalRequestFile("http://203.0.113.1:8082/business/user/avatarChange.up",map,file,AppConstant.BASE_NETWORK_UPLOAD,0,4113);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        // The activity joins ExitApplication's list when its layout is requested; the back button
        // and onDestroy remove it again.
        exitApplication = ExitApplication.getInstance();
        exitApplication.addActivity(SubmitMessageActivity.this);
        return R.layout.activity_modify_personal_inf;
    }

    @Override
    protected void initView() {
        $(R.id.modify_personal_il).setBackgroundResource(R.color.loging_selecter_backgroutd_color);
        nickTv = (EditText) $(R.id.mine_nickname_tv);
        genderRl = (RelativeLayout) $(R.id.mine_gender_rl);
        genderTv = (TextView) $(R.id.mine_gender_tv);
        birthdayRl = (RelativeLayout) $(R.id.mine_birthday_rl);
        birthdayTv = (TextView) $(R.id.mine_birthday_tv);
        logOutRl = (RelativeLayout) $(R.id.mine_log_out_rl);
        userHead = (ImageView) $(R.id.mine_user_head_iv);

        baseBack = (ImageView) $(R.id.iv_base_back);
        baseTitle = (TextView) $(R.id.tv_base_title);
        baseRight = (TextView) $(R.id.tv_base_right);
        // The right-hand title text is made visible here; setListener then turns it into the save
        // button.
        baseRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() throws BizException {
        // Any failure here (no stored user, an fSex outside 0..2, an unparsable birthday) is only
        // logged, leaving later fields as laid out; the title bar setup below the try still runs.
        try {
            userBean = dbControl.findFirst(UserBean.class);
            // The avatar is loaded only when a URL is stored; otherwise the layout's image stays.
            if (StringUtil.isNotEmpty(userBean.getfAvatar())){
                DrawableRequestBuilder<String> requestBuilder =
                        Glide.with(SubmitMessageActivity.this)
                                .load(userBean.getfAvatar())
                                .crossFade()
                                .priority(Priority.NORMAL)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .bitmapTransform(new CropCircleTransformation(SubmitMessageActivity.this));
                // The default head is shown if loading fails, and the refreshing image while it
                // loads.
                requestBuilder.error(R.mipmap.mine_head_default);
                requestBuilder.placeholder(R.mipmap.refreshing);
                requestBuilder.into(userHead);
            }
            nickTv.setText(userBean.getfUserName());
            // Puts the cursor after the trimmed nickname, e.g. position 3 for "Ann".
            nickTv.setSelection(nickTv.getText().toString().trim() .length());
            // fSex is stored as a string such as "1", parsed and used as an index, giving sexs[1].
            genderTv.setText(sexs[Integer.parseInt(userBean.getfSex())]);
            // The birthday is stored as a long in string form and shown as yyyy-MM-dd; the save
            // click converts it back with the same pattern.
            birthdayTv.setText(DateUtil.longtStringToData("yyyy-MM-dd",userBean.getfBirthday()));
        } catch (Exception e) {
            LogUtil.getInstance().printException(e);
        }
        baseBack.setImageDrawable(getResources().getDrawable(R.mipmap.regist_back));
        baseTitle.setText(getString(R.string.main_personal_inf));
        baseRight.setText(getString(R.string.mine_preservation));
    }

    @Override
    protected void setListener() throws BizException {
        super.setListener();
        genderRl.setOnClickListener(this);
        birthdayRl.setOnClickListener(this);
        logOutRl.setOnClickListener(this);
        userHead.setOnClickListener(this);

        baseBack.setOnClickListener(this);
        baseRight.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) throws BizException {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.mine_user_head_iv:
                // Picking an avatar needs mounted external storage; otherwise only a toast
                // appears.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                    // On API 23 and above the picker opens only from haveDoPermission, after
                    // camera and storage permissions; below 23 it opens directly.
                    if (Build.VERSION.SDK_INT >= 23) {
                        Integer[] permissions = {AppConstant.CODE_CAMERA, AppConstant.CODE_WRITE_EXTERNAL_STORAGE};
                        permissionsRelated(permissions);
                    } else {
                        Intent intent = new Intent(SubmitMessageActivity.this, ImageGridActivity.class);
                        intent.putExtra("photo_selection_limit", 1);
                        CommonUtils.launchActivityForResult(SubmitMessageActivity.this, intent, REQUEST_CODE_SELECT_AVATAR);
                    }
                }else {
                    showToast(getString(R.string.no_sdcard_alert));
                }
                break;
            case R.id.mine_gender_rl:
                showSexSelectionDialog();
                break;
            case R.id.mine_birthday_rl:
                selectDate();
                break;
            case R.id.mine_log_out_rl:
                // fid stays -1 when no user was loaded, and is passed to the exit dialog either
                // way.
                int fid = -1;
                if (userBean != null){
                    fid = Integer.parseInt(userBean.getfID());
                }
                showExitDialog("exit_to_login_app", LoginActivity.class,fid);
                break;
             case R.id.tv_base_right:
                    // Each save builds a fresh map and replaces the field, so the success handler
                    // stores exactly what was sent.
                    map = new HashMap<>();
                    map.put("appId",getString(R.string.app_appid));
                    map.put("ukey", SharePrefUtil.getString(SubmitMessageActivity.this,"loging_ukey",""));
                    map.put("fUserName",nickTv.getText().toString().trim());
                    String geners = genderTv.getText().toString().trim();
                    // Maps the shown label back to its code, e.g. the text of sexs[1] sends fSex
                    // 1; if no label matches, fSex is left out and the success handler keeps the
                    // stored value.
                    if (sexs[0].equals(geners)){
                        map.put("fSex",0);
                    }else if (sexs[1].equals(geners)){
                        map.put("fSex",1);
                    }else if (sexs[2].equals(geners)){
                        map.put("fSex",2);
                    }
                    // The yyyy-MM-dd text is sent as a long value.
                    map.put("fBirthday",DateUtil.convertStringToLong("yyyy-MM-dd",birthdayTv.getText().toString().trim()));
                    universalRequestMethod(map,"http://203.0.113.1:8082/business/user/updateUserInfo.do",AppConstant.BASE_SPECIAL_TYPE_SUBMIT,AppConstant.BASE_NETWORK_POST);
                 break;
             case R.id.iv_base_back:
                 // Back goes through ExitApplication so the activity also leaves its list.
                 exitApplication.finishActivity(SubmitMessageActivity.this);
                 break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // A null result is replaced by an empty Intent, so handler still gets an Intent; its
            // item list is then null and nothing is uploaded.
            if (data == null) {
                data = new Intent();
            }
            switch (requestCode) {
                case REQUEST_CODE_SELECT_AVATAR:
                    // The result is passed on to handler rather than processed here, with what set
                    // so its switch selects the avatar case.
                    Message message = new Message();
                    message.obj = data;
                    message.what = REQUEST_CODE_SELECT_AVATAR;
                    handler.sendMessage(message);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void permissionsRelated(Integer[] code) {
        super.permissionsRelated(code);
    }

    @Override
    protected void haveDoPermission() {
        // Once permissions are granted this opens the same single-image picker as the pre-23 path.
        super.haveDoPermission();
        Intent intent = new Intent(SubmitMessageActivity.this, ImageGridActivity.class);
        intent.putExtra("photo_selection_limit", 1);
        CommonUtils.launchActivityForResult(SubmitMessageActivity.this, intent, REQUEST_CODE_SELECT_AVATAR);
    }

    @Override
    protected void universalRequestMethod(Map<String, Object> map, String url, int alertType, int requestType) {
        super.universalRequestMethod(map, url, alertType, requestType);
    }

    @Override
    protected void universalRequestFile(String url, Map<String, Object> maps, List<File> files, int type, int imageType,int upLoadType) {
        super.universalRequestFile(url, maps, files, type, imageType,upLoadType);
    }

    @Override
    protected void networkCorrectFileData(BeanHead bean, int imageType) {
        super.networkCorrectFileData(bean, imageType);
        // On state "1" the local file is shown at once; data is then read as a JSON array whose
        // first object may carry fServerFile, which becomes the stored fAvatar that initData loads
        // next time.
        if ("1".equals(bean.getState())){
            glideUtils.loadCircleImage(resulets,userHead);
                if (StringUtil.isNotEmpty(bean.getData())){
                    JsonObject jsonObject = new JsonParser().parse(bean.getData()).getAsJsonArray().get(0).getAsJsonObject();
                    if (jsonObject.has("fServerFile")){
                        String url = jsonObject.get("fServerFile").getAsString();
                        try {
                            // The record is found by the id saved at login under "loging_fid"; a
                            // lookup or update failure is only logged and the success toast still
                            // shows.
                            UserBean ub = dbControl.findById(UserBean.class, SharePrefUtil.getString(SubmitMessageActivity.this,"loging_fid",""));
                            ub.setfAvatar(url);
                            dbControl.update(ub,"fAvatar");
                        } catch (Exception e) {
                            LogUtil.getInstance().printException(e);
                        }
                    }
            }
            showToast(getString(R.string.mine_modify_avatar_success));
        }else if ("0".equals(bean.getState())){
            if (StringUtil.isNotEmpty(bean.getMsg())){
                showToast(bean.getMsg());
            }else {
                showToast(getString(R.string.mine_modify_avatar_failed));
            }
        }
    }

    @Override
    protected void networkCorrectData(BeanHead bean) throws BizException {
        super.networkCorrectData(bean);
        // On state "1" the server's message is preferred over the default success text.
        if ("1".equals(bean.getState())){
            if (StringUtil.isNotEmpty(bean.getMsg())){
                showToast(bean.getMsg());
            }else {
                showToast(getString(R.string.mine_submit_success));
            }
            // map is null until a save has been sent, so a reply before then changes nothing
            // locally.
            if (map != null){
                try {
                    UserBean ub = dbControl.findById(UserBean.class, SharePrefUtil.getString(SubmitMessageActivity.this,"loging_fid",""));
                    ub.setfUserName((String) map.get("fUserName"));
                    // Keeps the stored sex when no label matched and fSex was left out of the
                    // request.
                    ub.setfSex(map.containsKey("fSex") ? String.valueOf(map.get("fSex")) : ub.getfSex());
                    // The birthday is stored as the string form of the long that was sent.
                    ub.setfBirthday(String.valueOf(map.get("fBirthday")));
                    dbControl.saveOrUpdate(ub);
                } catch (Exception e) {
                    LogUtil.getInstance().printException(e);
                }
            }
        }else if ("0".equals(bean.getState())){
            // State "0" shows the server's message or a default; any other state shows nothing.
            if (StringUtil.isNotEmpty(bean.getMsg())){
                showToast(bean.getMsg());
            }else {
                showToast(getString(R.string.login_failed_submit_information));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the activity from ExitApplication's list however it is closed.
        exitApplication.finishActivity(SubmitMessageActivity.this);
    }

    private void selectDate(){
        // The date dialog is built once and reused; the listener is set again on every open.
        if (selelctDialog == null){
            selelctDialog = new DateSelelctDialog(SubmitMessageActivity.this);
        }
        selelctDialog.setOnCallbackListener(new DateSelelctDialog.OnCallbackListener() {
            @Override
            public void onItem(String yearDay) {
                // The picked text is shown as given; saving later parses it as yyyy-MM-dd.
                birthdayTv.setText(yearDay);
            }
        });
        selelctDialog.show();
    }

    public  void showSexSelectionDialog() {
        // A new bottom dialog is built on every tap, with a transparent window background and
        // dismissed by an outside touch.
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.layout_dialog_item, null);
        dialog.setContentView(contentView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(true);

        final TextView tvMale = (TextView)dialog.findViewById(R.id.dialog_male);
        final TextView tvFemale = (TextView)dialog.findViewById(R.id.dialog_female);
        final TextView tvSecrecy = (TextView)dialog.findViewById(R.id.dialog_secrecy);
        final RelativeLayout btnCancel = (RelativeLayout) dialog.findViewById(R.id.mine_cache_rl);

        //屏幕适配
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Dialog width is 80% of the screen width, e.g. 1080 px gives 1080 * 8 / 10 = 864 px.
        lp.width = display.getWidth() * 8 / 10;
        dialog.getWindow().setAttributes(lp);

        // Each row copies its own label into genderTv; saving matches that text against sexs, so
        // the layout's labels must equal those entries for fSex to be sent.
        dialog.findViewById(R.id.main_male_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderTv.setText(tvMale.getText().toString().trim());
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.mine_female_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderTv.setText(tvFemale.getText().toString().trim());
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.mine_secrecy_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderTv.setText(tvSecrecy.getText().toString().trim());
                dialog.dismiss();
            }
        });
        // Cancel closes the dialog without changing the shown gender.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
