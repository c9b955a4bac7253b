/*
 * Lets the user change the password. The save button checks the entered current password against
 * the copy stored under "loging_password" and requires a non-empty new password typed the same way
 * twice. It then posts the old and new passwords with the app id and login key. On a state "1"
 * reply the new password is written back to preferences and the screen closes; on state "0" it
 * stays open and shows the server message or a stock failure text.
 */
package com.mitatia.business.mitatia.c_mine.activity;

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

import java.util.HashMap;
import java.util.Map;

/**
 * Description：我的_修改密码
 */
public class ModifyPasswordActivity extends BaseActivity {

    private EditText pwEt;
    private EditText newPwEt;
    private EditText reNewpwEt;
    private Button saveBt;
    private ImageView baseBack;
    private TextView baseTitle;

    private ExitApplication exitApplication;

    @Override
    protected int getLayoutId() {
        exitApplication = ExitApplication.getInstance();
        // Registers this screen with ExitApplication so the later finishActivity calls can close
        // it.
        exitApplication.addActivity(this);
        return R.layout.activity_modify_password;
    }

    @Override
    protected void initView() {
        $(R.id.modify_password_il).setBackgroundResource(R.color.loging_selecter_backgroutd_color);
        pwEt = $(R.id.et_password);
        newPwEt = $(R.id.et_new_password);
        reNewpwEt = $(R.id.et_re_password);
        saveBt = $(R.id.btn_save);
        baseBack = $(R.id.iv_base_back);
        baseTitle = $(R.id.tv_base_title);
    }

    @Override
    protected void initData() {
        baseBack.setImageDrawable(getResources().getDrawable(R.mipmap.regist_back));
        baseTitle.setText(getString(R.string.main_modify_password));
    }

    @Override
    protected void setListener() throws BizException {
        super.setListener();
        baseBack.setOnClickListener(this);
        saveBt.setOnClickListener(this);
    }

    @Override
    protected void universalRequestMethod(Map<String, Object> map, String subUrl, int alertType, int wayCode) {
        super.universalRequestMethod(map, subUrl, alertType, wayCode);
    }

    @Override
    protected void widgetClick(View v) throws BizException {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_save:
                // All three fields are trimmed, so leading or trailing spaces are never part of a
                // compared or sent password.
                String orPw = pwEt.getText().toString().trim();
                String newPw = newPwEt.getText().toString().trim();
                String renewPw = reNewpwEt.getText().toString().trim();
                // Each failed check shows one toast and breaks out of the switch, so only the
                // first problem is reported and no request is sent.
                if (StringUtil.isEmpty(orPw)) {
                    showToast(getString(R.string.mine_modify_original));
                    break;
                }
                // The old password is checked locally against the stored copy before any request
                // goes out, so a wrong entry never reaches the server.
                if (!orPw.equals(SharePrefUtil.getString(this, "loging_password", ""))) {
                    showToast(getString(R.string.mine_modify_original_sure));
                    break;
                }
                if (StringUtil.isEmpty(newPw)) {
                    showToast(getString(R.string.loging_entered_contains));
                    break;
                }
                // The confirmation field needs no emptiness check of its own: newPw is already
                // known to be non-empty, so equality implies renewPw is non-empty too.
                if (!newPw.equals(renewPw)) {
                    showToast(getString(R.string.mine_modify_input_inconsistent));
                    break;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("appId", getString(R.string.app_appid));
                map.put("ukey", SharePrefUtil.getString(this, "loging_ukey", ""));
                map.put("fOldPassword", orPw);
                map.put("fNewPassword", newPw);
                universalRequestMethod(map, "http://203.0.113.10:8082/business/user/passwordReset.do", AppConstant.BASE_SPECIAL_TYPE_SUBMIT, AppConstant.BASE_NETWORK_POST);
                break;
            case R.id.iv_base_back:
                exitApplication.finishActivity(this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        exitApplication.finishActivity(this);
    }

    @Override
    protected void networkCorrectData(BeanHead bean) throws BizException {
        super.networkCorrectData(bean);
        if ("1".equals(bean.getState())) {
            if (StringUtil.isEmpty(bean.getMsg())) {
                showToast(getString(R.string.mine_modify_success));
            } else {
                showToast(bean.getMsg());
            }
            // The new password is read again from the field, trimmed as when it was sent, so the
            // stored copy used by the local check above follows the change.
            SharePrefUtil.saveString(this, "loging_password", newPwEt.getText().toString().trim());
            exitApplication.finishActivity(this);
        } else if ("0".equals(bean.getState())) {
            if (StringUtil.isEmpty(bean.getMsg())) {
                showToast(getString(R.string.mine_modify_failed));
            } else {
                showToast(bean.getMsg());
            }
        }
    }
}
