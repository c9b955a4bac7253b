/*
 * Collects a new employee's name, mobile number and password and checks them locally. It then
 * posts them, with the shop id and the stored login key, through the base class's
 * universalRequestMethod. The shop id comes from the launching intent's add_info_shopid extra.
 * networkCorrectData handles the reply. On state 1 it returns RESULT_OK to the caller and
 * finishes; on state 0 it shows the server message or a default failure text.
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
 * 添加员工界面
 */

public class AddEmployeesActivity extends BaseActivity {
    private ImageView baseBack;
    private TextView baseTitle;
    private EditText employName;
    private EditText employPhone;
    private EditText verifyPsEt;
    private Button suerBt;
    private ExitApplication exitApplication;
    private String shopId;

    @Override
    protected int getLayoutId() {
        exitApplication = ExitApplication.getInstance();
        exitApplication.addActivity(this);
        return R.layout.fmlayout_add_employees;
    }

    @Override
    protected void initView() {
        $(R.id.employee_title).setBackgroundResource(R.color.loging_selecter_backgroutd_color);
        baseBack = (ImageView) $(R.id.iv_base_back);
        baseTitle = (TextView) $(R.id.tv_base_title);
        employName = (EditText) $(R.id.employ_name_et);
        employPhone = (EditText) $(R.id.employ_phone_et);
        verifyPsEt = (EditText) $(R.id.employ_verify_password_bt);
        suerBt = (Button) $(R.id.btn_sure);
    }

    @Override
    protected void initData() {
        baseBack.setImageDrawable(getResources().getDrawable(R.mipmap.regist_back));
        baseTitle.setText(getString(R.string.mine_add_employees_info));

        // shopId is null if the extra is absent, and is then sent as fShopID unchanged.
        shopId = getIntent().getStringExtra("add_info_shopid");
    }

    @Override
    protected void setListener() throws BizException {
        super.setListener();
        baseBack.setOnClickListener(this);
        suerBt.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) throws BizException {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.iv_base_back:
                exitApplication.finishActivity(this);
                break;
            case R.id.btn_sure:
                // Checks run in a fixed order: name, phone, password length, password pattern. The
                // first failure shows its toast and returns without sending any request.
                String name = employName.getText().toString().trim();
                if (StringUtil.isEmpty(name)){
                    showToast(getString(R.string.login_not_info_name));
                    return;
                }
                String phone = employPhone.getText().toString().trim();
                // The phone check runs on the trimmed text, so surrounding spaces do not cause a
                // rejection.
                if (!StringUtil.isMobile(phone)) {
                    showToast(getString(R.string.loging_number_prompt));
                    return;
                }
                String edPw = verifyPsEt.getText().toString().trim();
                // Length must be 6 to 16 characters after trimming. For example, abc12 has 5
                // characters and fails here before StringUtil.isPassword is consulted. Both checks
                // show the same message, so the user cannot tell which one failed.
                if(!(edPw.length()>=6 && edPw.length()<=16)){
                    showToast(getString(R.string.loging_entered_contains));
                    return;
                }
                if (!StringUtil.isPassword(edPw)){
                    showToast(getString(R.string.loging_entered_contains));
                    return;
                }

                /**设置访问参数*/
                Map<String, Object> map = new HashMap<>();
                map.put("appId", getString(R.string.app_appid));
                // The login key comes from shared preferences and defaults to an empty string when
                // none has been stored.
                map.put("ukey", SharePrefUtil.getString(this,"loging_ukey",""));
                map.put("fShopID",shopId);
                map.put("fName", name);
                // fUserName is always sent as an empty string; the employee is identified by fName
                // and fMobile.
                map.put("fUserName", "");
                map.put("fMobile", phone);
                map.put("fPassword", edPw);

                // The loading-style alert and POST type are handed to the base class along with
                // the parameters.
                universalRequestMethod(map, "http://203.0.113.32:8082/business/user/addNewUser.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
                break;
        }
    }

    @Override
    protected void universalRequestMethod(Map<String, Object> map, String url, int alertType, int requestType) {
        super.universalRequestMethod(map, url, alertType, requestType);
    }

    @Override
    protected void networkCorrectData(BeanHead bean) throws BizException {
        super.networkCorrectData(bean);
        // A state other than 1 or 0 matches neither branch, so the screen stays open with no
        // message.
        if ("1".equals(bean.getState())) { //成功
            // RESULT_OK tells a caller that started this screen for a result that the employee was
            // added.
            setResult(RESULT_OK);
            finish();
        } else if ("0".equals(bean.getState())){ //失败
            if (StringUtil.isNotEmpty(bean.getMsg())) {
                showToast(bean.getMsg());
            } else {
                showToast(getString(R.string.get_failed_information));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also runs finishActivity here, so the ExitApplication call happens however the screen
        // closes, not only from the back arrow.
        exitApplication.finishActivity(this);
    }
}
