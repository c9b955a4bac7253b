/*
 * Receives the WeChat SDK's payment result and reports a successful payment to the business
 * server. initView hands the launching intent to the SDK, which calls onResp. On success, onResp
 * posts the order status, and the server's reply arrives in networkCorrectData. That method then
 * picks a follow-up from the "Pay_Type" preference. The activity is registered with
 * ExitApplication, which closes it on error, cancel, server rejection and destroy.
 */
package com.mitatia.business.wxapi;

import android.content.Intent;

import com.meltevik.baseview.BaseActivity;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.firstlevel.BeanHead;
import com.meltevik.ht.overall.ExitApplication;
import com.meltevik.ht.utils.LogUtil;
import com.meltevik.ht.utils.SharePrefUtil;
import com.meltevik.ht.utils.StringUtil;
import com.mitatia.business.R;
import com.mitatia.business.main.MainActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI api;
    private ExitApplication exitApplication ;

    @Override
    protected int getLayoutId() {
        // exitApplication is assigned only here, so getLayoutId must run before onResp,
        // networkCorrectData or onDestroy use it.
        exitApplication = ExitApplication.getInstance() ;
        exitApplication.addActivity(this);
        return R.layout.pay_result;
    }

    @Override
    protected void initView() {
        // handleIntent parses the payment result carried by the intent and calls back onResp on
        // this handler.
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent, which is then parsed for
        // its own result.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.i("onPayFinish, errCode = " + resp.errCode);
        // errCode 0 means paid. The order number stored under "wechat_order_no" is marked with
        // fStatus 1, and missing preferences are sent as "".
        if (resp.errCode == 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("appId", getString(R.string.app_appid)); //系统号
            map.put("ukey", SharePrefUtil.getString(this, "loging_ukey", ""));//登陆标示
            map.put("fBillNo", SharePrefUtil.getString(this, "wechat_order_no", ""));
            map.put("fStatus", 1);
            universalRequestMethod(map, "http://203.0.113.10:8082/business/purOrder/setPayOrderStatus.do", 0, 260);
        } else if(-1 == resp.errCode) {
            exitApplication.finishActivity(this);
            showToast(getString(R.string.payment_error_again));
        } else if (-2 == resp.errCode) {
            exitApplication.finishActivity(this);
            showToast(getString(R.string.payment_been_canceled));
        }
    }

    @Override
    protected void universalRequestMethod(Map<String, Object> map, String loadUrl, int type, int handleType) {
        super.universalRequestMethod(map, loadUrl, type, handleType);
    }

    @Override
    protected void networkCorrectData(BeanHead beanHead) throws BizException {
        super.networkCorrectData(beanHead);
        // Any state other than "1" is a rejection: the server's message is shown, or a generic
        // retry message if it is empty, and the activity closes.
        if (!"1".equals(beanHead.getState())) {
            if (StringUtil.isEmpty(beanHead.getMsg())) {
                showToast(getString(R.string.payment_error_again));
            } else {
                showToast(beanHead.getMsg());
            }
            exitApplication.finishActivity(this);
            return;
        }
        // For "Obligation" and "MyOrderInfo", a broadcast is sent for that screen and this
        // activity closes. "Confirmation" calls removeActivity with MainActivity's class and does
        // not close this one. Any other value does nothing.
        String payType = SharePrefUtil.getString(WXPayEntryActivity.this, "Pay_Type", "");
        if ("Confirmation".equals(payType)) {
            exitApplication.removeActivity(MainActivity.class);
        } else if ("Obligation".equals(payType)) {
            sendBroadcast(new Intent("oblogat_forgot_pw_flag"));
            exitApplication.finishActivity(this);
        } else if ("MyOrderInfo".equals(payType)) {
            sendBroadcast(new Intent("myorder_forgot_pw_flag"));
            exitApplication.finishActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the activity from ExitApplication however it was closed, even if finishActivity
        // already ran on an earlier path.
        exitApplication.finishActivity(this);
    }
}
