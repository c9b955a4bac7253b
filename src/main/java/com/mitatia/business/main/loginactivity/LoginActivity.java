/*
 * Runs the phone and password login screen on top of BaseActivity's template methods. widgetClick
 * validates the phone first and the password second, then posts them with the app id to the login
 * endpoint. networkCorrectData handles the reply: it stores the user key and id in shared
 * preferences and opens MainActivity only for an enabled account. The forgot-password link opens
 * RegisterActivity in reset mode, and the back icon returns to SplashActivity. The activity
 * registers with ExitApplication when its layout is requested and calls finishActivity for itself
 * again in onDestroy.
 */
package com.mitatia.business.main.loginactivity;

import android.content.Intent;
import android.os.Build;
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
import com.meltevik.library.AppConstant;
import com.mitatia.business.R;
import com.mitatia.business.main.MainActivity;
import com.mitatia.business.main.SplashActivity;
import com.mitatia.business.main.loginactivity.bean.UserBean;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {
    private Button btnRegiste;
    private TextView forgetPw;
    private EditText etPhone;
    private EditText etPwEt;
    private ImageView ivBack;
    private ExitApplication exitApplication;
    /**
     * Kept between the click and the reply, because the password typed at request time is what
     * gets saved on a successful enabled login.
     */
    private String edPw;//输入的密码

    @Override
    protected int getLayoutId() {
        // Registering here ties this activity to the shared ExitApplication list, which the back
        // icon and onDestroy later use to finish it.
        exitApplication = ExitApplication.getInstance();
        exitApplication.addActivity(this);
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        $(R.id.register_title).setBackgroundResource(R.color.loging_selecter_backgroutd_color);
        ivBack = (ImageView) $(R.id.iv_base_back);
        ivBack.setImageDrawable(getResources().getDrawable(R.mipmap.regist_back));
        TextView baseTitleT = (TextView) $(R.id.tv_base_title);
        baseTitleT.setText(getString(R.string.login));
        btnRegiste = (Button) $(R.id.btn_register);
        etPhone = (EditText) $(R.id.et_phone);
        etPwEt = (EditText) $(R.id.et_password);
        forgetPw = (TextView) $(R.id.tv_forget_password);
    }

    @Override
    protected void setListener() throws BizException {
        super.setListener();
        btnRegiste.setOnClickListener(this);
        forgetPw.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    protected void universalRequestMethod(Map<String, Object> maps, String url, int alertType, int requestType) {
        super.universalRequestMethod(maps, url, alertType, requestType);
    }

    @Override
    protected void widgetClick(View v) throws BizException {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_forget_password:
                Intent intent = new Intent();
                // RegisterActivity checks for this exact action string to switch its title,
                // verification type and endpoint to password reset.
                intent.setAction("action_forgot_pw_flag");
                startIntent(this, intent, RegisterActivity.class);
                break;
            case R.id.btn_register:
                String phone = etPhone.getText().toString().trim();
                if (!StringUtil.isMobile(phone)) {
                    showToast(getString(R.string.loging_number_prompt));
                } else {
                    edPw = etPwEt.getText().toString().trim();
                    if (!StringUtil.isPassword(edPw)) {
                        showToast(getString(R.string.loging_entered_contains));
                    } else {
                        Map<String, Object> map = new HashMap<>();
                        map.put("fMobile", phone);
                        map.put("fPassword", edPw);
                        map.put("appId", getString(R.string.app_appid));
                        universalRequestMethod(map, "http://203.0.113.10:8082/business/user/loginByMobile.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
                    }
                }
                break;
            case R.id.iv_base_back:
                // Back finishes this screen through ExitApplication and then opens SplashActivity
                // explicitly, rather than relying on whatever activity sits below in the stack.
                exitApplication.finishActivity(this);
                startIntent(this, SplashActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        // Runtime permission requests exist only from Android 6.0 (API 23, VERSION_CODES.M), so
        // older devices skip the storage permission request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionsRelated(new Integer[]{AppConstant.CODE_WRITE_EXTERNAL_STORAGE});
        }
    }

    @Override
    protected void networkCorrectData(BeanHead bean) throws BizException {
        super.networkCorrectData(bean);
        // State "1" is a successful login and "0" a rejected one. Any other state is ignored
        // without a message.
        if ("1".equals(bean.getState())) {
            showToast(getString(R.string.login_success));
            UserBean userBean = UserBean.getBean(dbControl, bean.getData());
            // The key and id are saved before the status check, so a disabled account still leaves
            // them in preferences even though it does not proceed.
            SharePrefUtil.saveString(this, "loging_ukey", userBean.getfUkey());
            SharePrefUtil.saveString(this, "loging_fid", userBean.getfID());
            // Only "enable" saves the password and opens MainActivity. A status other than
            // "disable" or "enable" shows the first success toast and stays on this screen.
            if ("disable".equals(userBean.getfStatus())) {
                showToast(getString(R.string.login_success_authority));
            } else if ("enable".equals(userBean.getfStatus())) {
                SharePrefUtil.saveString(this, "loging_password", edPw);
                showToast(getString(R.string.login_success));
                startIntent(this, MainActivity.class);
            }

        } else if ("0".equals(bean.getState())) {
            // An empty server message falls back to a local generic text.
            if (StringUtil.isEmpty(bean.getMsg())) {
                showToast(getString(R.string.login_information_submitted));
            } else {
                showToast(bean.getMsg());
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in getLayoutId, whichever way the activity ends.
        exitApplication.finishActivity(this);
    }

    @Override
    protected void permissionsRelated(Integer[] code) {
        super.permissionsRelated(code);
    }
}
