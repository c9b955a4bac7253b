/*
 * Serves both account registration and password reset on one screen, chosen by the launching
 * intent's action. The user first requests a verification code, and the reply's code and time are
 * saved in shared preferences. A countdown on the verify button starts with that request and is
 * cancelled when the code field gets input, the request is rejected, or a network error occurs. On
 * submit the typed code is compared with the saved one, and the password is checked for length and
 * format. The phone, code, time, password and app id are then posted to the register or reset
 * endpoint. The requestType field records which of the two requests was sent last, so
 * networkCorrectData can tell the replies apart.
 */
package com.mitatia.business.main.loginactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltevik.baseview.BaseActivity;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.firstlevel.BeanHead;
import com.meltevik.ht.overall.ExitApplication;
import com.meltevik.ht.utils.SharePrefUtil;
import com.meltevik.ht.utils.StringUtil;
import com.meltevik.ht.utils.TimeUtils;
import com.meltevik.library.AppConstant;
import com.mitatia.business.R;
import com.mitatia.business.main.MainActivity;
import com.mitatia.business.main.loginactivity.bean.RegisterBean;
import com.mitatia.business.main.loginactivity.bean.UserBean;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity {
    private Button btnVerify;
    private Button btnNext;
    private EditText edPhone;
    private EditText edVerification;
    private EditText edPassWord;
    /**
     * Holds the launching intent's action. "action_forgot_pw_flag" selects reset mode; any other
     * value, or none, selects registration.
     */
    private String acitonLogin;
    private ImageView baseBack;
    private TextView baseTitle;
    private TimeUtils timeUtils;
    private ExitApplication exitApplication;
    private static final int REQUEST_GET_VERIFICATION_CODE = 0x1010;//获取验证码
    private static final int REQUEST_ERIFICATION_REGISTER = 0x1011;//提交注册
    /**
     * Only one value is tracked, so a reply is matched to whichever request was sent last. A reply
     * to an earlier request that arrives after a newer one is handled as the newer type.
     */
    private int requestType = 0x0000;

    @Override
    protected int getLayoutId() {
        exitApplication = ExitApplication.getInstance();
        exitApplication.addActivity(this);
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        $(R.id.register_title).setBackgroundResource(R.color.loging_selecter_backgroutd_color);
        baseBack = (ImageView) $(R.id.iv_base_back);
        baseBack.setImageDrawable(getResources().getDrawable(R.mipmap.regist_back));
        baseTitle = (TextView) $(R.id.tv_base_title);
        btnVerify = (Button) $(R.id.btn_verify);
        btnNext = (Button) $(R.id.btn_register);
        edPhone = (EditText) $(R.id.et_phone);
        edVerification = (EditText) $(R.id.et_code);
        edPassWord = (EditText) $(R.id.et_password);
    }


    @Override
    protected void initData() {
        // The afterTextChanged callback, the rejected-code branch and networkErrorData all call
        // runCancel on this one instance with the same label.
        timeUtils = new TimeUtils(btnVerify, getString(R.string.loging_get_verification));
        Intent intent = getIntent();
        acitonLogin = intent.getAction();
        if ("action_forgot_pw_flag".equals(acitonLogin)) {
            baseTitle.setText(getString(R.string.login_retrieve_password));//可以重置密码
        } else {
            baseTitle.setText(getString(R.string.regist_login));
        }
        // Cancels the running countdown as soon as the code field becomes non-empty. Clearing the
        // field again does not restart it.
        edVerification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    if (!"".equals(s.toString())) {
                        timeUtils.runCancel(getString(R.string.loging_get_verification));
                    }
                }
            }
        });
    }

    @Override
    protected void universalRequestMethod(Map<String, Object> maps, String url, int alertType, int requestType) {
        super.universalRequestMethod(maps, url, alertType, requestType);
    }

    @Override
    protected void setListener() throws BizException {
        super.setListener();
        btnVerify.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        baseBack.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) throws BizException {
        super.widgetClick(v);
        // Both fields are read on every click, including the back icon, before the switch decides
        // what to do.
        String phone = edPhone.getText().toString().trim();//输入的手机号
        String verification = edVerification.getText().toString().trim();//验证码
        switch (v.getId()) {
            case R.id.btn_register://点击注册按钮
                //判断手机格式是否正确
                if (!StringUtil.isMobile(phone)) {
                    showToast(getString(R.string.loging_number_prompt));
                } else {
                    // The code is checked locally against the value saved from the last successful
                    // code request. The saved value, not the typed one, is what gets posted as
                    // fContent.
                    String content = SharePrefUtil.getString(this, "registe_verification", "");
                    if (!content.equals(verification)) {
                        showToast(getString(R.string.loging_verification_error));
                    } else {
                        String edPw = edPassWord.getText().toString().trim();
                        // Length must be 6 to 16 after trimming. For example, a 5-character
                        // password is rejected here, with the same message, before isPassword
                        // runs.
                        if (edPw.length()<6 || edPw.length()>16){
                            showToast(getString(R.string.loging_entered_contains));
                        } else {
                            if (!StringUtil.isPassword(edPw)) {
                                showToast(getString(R.string.loging_entered_contains));
                            } else {
                                Map<String, Object> map = new HashMap<>();
                                map.put("fMobile", phone);
                                map.put("fContent", content);
                                try {
                                    // fTime is sent as an int parsed from the saved string. If it
                                    // was never saved or is not numeric, parseInt throws and the
                                    // map is posted without fTime.
                                    map.put("fTime", Integer.parseInt(SharePrefUtil.getString(this, "registe_time", "")));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                map.put("fPassword", edPw);
                                map.put("appId", getString(R.string.app_appid));

                                // Set before the request is issued so the reply is routed to the
                                // submit branch of networkCorrectData.
                                requestType = REQUEST_ERIFICATION_REGISTER;
                                if ("action_forgot_pw_flag".equals(acitonLogin)) {
                                    //重置密码
                                    universalRequestMethod(map, "http://203.0.113.10:8082/business/user/resetPwdWithOutOldPwd.do", AppConstant.BASE_SPECIAL_TYPE_SUBMIT, AppConstant.BASE_NETWORK_POST);
                                } else {
                                    //注册
                                    universalRequestMethod(map, "http://203.0.113.10:8082/business/user/registe.do", AppConstant.BASE_SPECIAL_TYPE_SUBMIT, AppConstant.BASE_NETWORK_POST);
                                }
                            }
                        }

                    }
                }
                break;
            case R.id.btn_verify://点击获取验证码按钮
                //判断手机格式是否正确
                if (!StringUtil.isMobile(phone)) {
                    showToast(getString(R.string.loging_number_prompt));
                } else {
                    Map<String, Object> maps = new HashMap<>();
                    maps.put("fMobile", phone);

                    maps.put("appId", getString(R.string.app_appid));

                    // The fType value sent with the code request is "002" for password reset and
                    // "001" for registration.
                    if ("action_forgot_pw_flag".equals(acitonLogin)) {
                        //用于重置密码
                        maps.put("fType", "002");
                    } else {
                        //用于注册帐号
                        maps.put("fType", "001");
                    }
                    // The countdown starts as soon as the request is issued, without waiting for
                    // the reply. A rejected reply or networkErrorData cancels it again.
                    requestType = REQUEST_GET_VERIFICATION_CODE;
                    universalRequestMethod(maps, "http://203.0.113.10:8082/business/user/authMsgPush.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
                    timeUtils.RunTimer();
                }
                break;
            case R.id.iv_base_back://点击返回图标
                exitApplication.finishActivity(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void networkCorrectData(BeanHead bean) throws BizException {
        super.networkCorrectData(bean);
        // Replies are routed by the last requestType. With the initial 0x0000, neither branch
        // runs.
        if (requestType == REQUEST_GET_VERIFICATION_CODE) {
            if ("1".equals(bean.getState())) {
                RegisterBean registerBean = RegisterBean.getBean(bean.getData());
                // Time and code are stored as received. The submit step reads them back as
                // registe_time and registe_verification.
                SharePrefUtil.saveString(this, "registe_time", registerBean.getfTime());
                SharePrefUtil.saveString(this, "registe_verification", registerBean.getfContent());
            } else if ("0".equals(bean.getState())) {
                if (StringUtil.isEmpty(bean.getMsg())) {
                    showToast(getString(R.string.loging_get_verification_error));
                } else {
                    showToast(bean.getMsg());
                }
                // Only a rejected code request cancels the countdown here; a successful one leaves
                // it running.
                timeUtils.runCancel(getString(R.string.loging_get_verification));
            }
        } else if (requestType == REQUEST_ERIFICATION_REGISTER) {

            if ("1".equals(bean.getState())) {
                // On success the parsed user is passed to MainActivity in a bundle under
                // "loging_success". The key, id and the password currently in the field are saved
                // to preferences first.
                UserBean userBean = UserBean.getBean(dbControl, bean.getData());
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("loging_success", userBean);
                SharePrefUtil.saveString(this, "loging_ukey", userBean.getfUkey());
                SharePrefUtil.saveString(this, "loging_fid", userBean.getfID());
                SharePrefUtil.saveString(this, "loging_password", edPassWord.getText().toString().trim());
                intent.putExtras(bundle);
                startIntent(this, intent, MainActivity.class);
            } else if ("0".equals(bean.getState())) {
                if (StringUtil.isEmpty(bean.getMsg())) {
                    showToast(getString(R.string.loging_get_register_error));
                } else {
                    showToast(bean.getMsg());
                }

            }
        }

    }

    @Override
    protected void networkErrorData(boolean isOnCallback) {
        super.networkErrorData(isOnCallback);
        // A network error cancels the countdown whichever request failed, including a failed
        // submit.
        timeUtils.runCancel(getString(R.string.loging_get_verification));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in getLayoutId.
        exitApplication.finishActivity(this);
    }

}
