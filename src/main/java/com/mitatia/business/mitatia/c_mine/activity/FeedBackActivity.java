/*
 * Collects a feedback text and posts it with the app id and the stored login key, then reports the
 * server's answer in a toast. getLayoutId registers the screen with ExitApplication and picks the
 * layout. initView and initData bind and fill the header widgets. setListener sends taps on the
 * submit button and the back arrow to widgetClick. The reply arrives in networkCorrectData, which
 * closes the screen only when the state is "1".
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

public class FeedBackActivity extends BaseActivity {
    private ExitApplication exitApplication;
    private EditText feedContent;
    private Button feedBt;
    private ImageView baseBack;
    private TextView baseTitle;

    @Override
    protected int getLayoutId() {
        // Registering here puts the screen on the ExitApplication list before anything else runs;
        // the back arrow, onDestroy and the success path all remove it through finishActivity.
        exitApplication = ExitApplication.getInstance();
        exitApplication.addActivity(this);
        return R.layout.activity_selfmation_feedback;
    }


    @Override
    protected void initView() {
        $(R.id.feedback_il).setBackgroundResource(R.color.loging_selecter_backgroutd_color);
        feedContent = $(R.id.feedback_et);
        feedBt = $(R.id.feedback_bt);
        baseBack = $(R.id.iv_base_back);
        baseTitle = $(R.id.tv_base_title);
    }


    @Override
    protected void setListener() throws BizException {
        super.setListener();
        // Both listeners are this activity, so each tap reaches widgetClick, which tells the two
        // apart by view id.
        feedBt.setOnClickListener(this);
        baseBack.setOnClickListener(this);

    }

    @Override
    protected void universalRequestMethod(Map<String, Object> params, String url, int alertType, int requestType) {
        super.universalRequestMethod(params, url, alertType, requestType);
    }

    @Override
    protected void widgetClick(View v) throws BizException {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_base_back:
                exitApplication.finishActivity(this);
                break;
            case R.id.feedback_bt:
                // Trimming makes input of only spaces count as empty, so it gets the prompt toast
                // instead of being sent.
                String feedbackcontent = feedContent.getText().toString().trim();
                if (StringUtil.isEmpty(feedbackcontent)) {
                    showToast(getString(R.string.mine_send_feedback));
                } else {
                    Map<String, Object> paramsMap = new HashMap<String, Object>();
                    paramsMap.put("appId", getString(R.string.app_appid));
                    // If no login key was ever stored under "loging_ukey", the empty default is
                    // sent.
                    paramsMap.put("ukey", SharePrefUtil.getString(FeedBackActivity.this, "loging_ukey", ""));
                    paramsMap.put("fContent", feedbackcontent);
                    // The request goes out as a POST, and its reply is handled in
                    // networkCorrectData.
                    universalRequestMethod(paramsMap, "http://203.0.113.10:8082/business/feedback/feedbackAdd.do", AppConstant.BASE_SPECIAL_TYPE_SUBMIT, AppConstant.BASE_NETWORK_POST);
                }
                break;
        }
    }

    @Override
    protected void initData() {
        baseBack.setImageDrawable(getResources().getDrawable(R.mipmap.regist_back));
        baseTitle.setText(getString(R.string.main_feedback));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        exitApplication.finishActivity(this);
    }

    @Override
    protected void networkCorrectData(BeanHead bean) throws BizException {
        super.networkCorrectData(bean);
        // State "1" shows the server message, or the local success text when that message is
        // empty, and then closes the screen. State "0" shows a failure text and leaves the screen
        // open so the user can retry. Any other state shows nothing.
        if ("1".equals(bean.getState())) {
            if (StringUtil.isEmpty(bean.getMsg())) {
                showToast(getString(R.string.mine_feedback_success));
            } else {
                showToast(bean.getMsg());
            }
            exitApplication.finishActivity(this);
        } else if ("0".equals(bean.getState())) {
            if (StringUtil.isEmpty(bean.getMsg())) {
                showToast(getString(R.string.login_failed_submit_information));
            } else {
                showToast(bean.getMsg());
            }
        }
    }
}
