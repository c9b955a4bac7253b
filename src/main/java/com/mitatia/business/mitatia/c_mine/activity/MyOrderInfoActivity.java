/*
 * Shows one order's details from a JSON string passed in the launching Intent: the receiver and
 * address go in a list header, the order's goods fill the list, and the bill number, date and
 * total go in a footer. The order type extra decides what the two bottom buttons show and do: call
 * the seller, confirm receipt, cancel the order, or pay through WeChat Pay. Every request sets the
 * shared ukey field to a request code before it is sent. networkCorrectData then branches on that
 * field, so each reply is handled as the kind of request last set. A broadcast receiver is
 * registered in initData and unregistered in onDestroy, and it closes the screen when its action
 * arrives.
 */
package com.mitatia.business.mitatia.c_mine.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltevik.baseview.BaseActivity;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.firstlevel.BeanHead;
import com.meltevik.ht.bean.other.WechatBean;
import com.meltevik.ht.dailog.PaymentInfoDialog;
import com.meltevik.ht.overall.ExitApplication;
import com.meltevik.ht.utils.DateUtil;
import com.meltevik.ht.utils.LogUtil;
import com.meltevik.ht.utils.SharePrefUtil;
import com.meltevik.ht.utils.StringUtil;
import com.meltevik.library.AppConstant;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_mine.adapter.MyOrderInfoAdapter;
import com.mitatia.business.mitatia.c_mine.bean.LogisticChildBean;
import com.mitatia.business.mitatia.c_mine.bean.LogisticsBean;
import com.mitatia.business.mitatia.c_mine.bean.MineOrderChildBean;
import com.mitatia.business.mitatia.c_mine.bean.MineOrderGoodsInfoBean;
import com.mitatia.business.mitatia.c_order.activity.ProductDetailsActivity;
import com.mitatia.business.mitatia.c_order.bean.OrderProductDetailsBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能:待接单、交易成功、待收货、取消订单、待付款、待发货详情界面
 */
public class MyOrderInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ExitApplication exitApplication;
    private ImageView baseBack;
    private TextView baseTitle;
    private ListView listInfo;
    private Button orderPayBt, orderInfoBt;
    private String orderType;
    /**
     * Holds the code of the most recently sent request, and networkCorrectData reads it to pick a
     * reply branch. It starts at -1, which matches no branch, so a reply arriving before any code
     * is set only gets the state checks.
     */
    private int ukey = -1;
    //微信API
    private IWXAPI msgApi;
    /**
     * Created once in initData. genPayReq fills its fields before each send, so a later payment
     * attempt overwrites the fields of an earlier one.
     */
    private PayReq req;
    /**
     * Goods rows given to the adapter. Because of the header view, entry i appears at list
     * position i + 1.
     */
    private List<MineOrderChildBean> list;
    private MineOrderGoodsInfoBean goodeInfoBean;
    private View vHead, vTail;
    private TextView shopMust, numberMust, shopAddress, numberInput, timeInput, amountInput;
    private PaymentInfoDialog dialogPay;
    private MyOrderRefreshReceiver upReceiver;
    //待付款、待收货、待发货、待接单详情
    private static final int AUDIT_INFOR_OBLIGATION_STATUS = 6485;
    private static final int AUDIT_INFOR_RECEIPT_STATUS = 6486;
    private static final int AUDIT_CANCELLATION_ORDER_STATUS = 6487;
    private static final int AUDIT_SHOP_ORDERPAYOVER_CODE = 6488;
    private static final int AUDIT_SHOPPING_SHOPPING_LIST_CODE = 6489;

    @Override
    protected int getLayoutId() {
        // Registering with ExitApplication lets finishActivity close this screen from the back
        // button, from successful replies and from the broadcast receiver.
        exitApplication = ExitApplication.getInstance();
        exitApplication.addActivity(this);
        return R.layout.activity_my_order_list_info;
    }

    @Override
    protected void initView() {
        $(R.id.my_order_list_info_il).setBackgroundResource(R.color.loging_selecter_backgroutd_color);
        baseBack = $(R.id.iv_base_back);
        baseTitle = $(R.id.tv_base_title);

        //头部
        vHead = View.inflate(this, R.layout.activity_order_info_head, null);
        shopMust = vHead.findViewById(R.id.et_shop_mustl_editor);
        numberMust = vHead.findViewById(R.id.et_image_must_editor);
        shopAddress = vHead.findViewById(R.id.tv_shop_address_editor);
        //中间
        listInfo = $(R.id.my_order_info_lv);
        //尾部
        vTail = View.inflate(this, R.layout.activity_order_info_tail, null);
        numberInput = vTail.findViewById(R.id.order_number_tv_input);
        timeInput = vTail.findViewById(R.id.order_time_tv_input);
        amountInput = vTail.findViewById(R.id.order_amount_tv_input);
        // Header and footer are added here, before initData calls setAdapter, because older
        // Android versions reject addHeaderView once an adapter is set. The header also shifts
        // every row position by one, and onItemClick corrects for that.
        listInfo.addHeaderView(vHead);
        listInfo.addFooterView(vTail);

        //按钮
        orderInfoBt = $(R.id.cancellation_order_info_bt);
        orderPayBt = $(R.id.immediate_info_pay_bt);
    }

    @Override
    protected void initData() {
        baseBack.setImageDrawable(getResources().getDrawable(R.mipmap.regist_back));
        baseTitle.setText(getString(R.string.main_my_order_info));


        // The caller must supply both extras. orderType is later compared with .equals, so a
        // missing my_order_type would fail there.
        Bundle bundle = getIntent().getExtras();
        String orderInfo = bundle.getString("my_order_info");
        orderType = bundle.getString("my_order_type");
        // Parses the order JSON once; its entries are copied into list and feed the adapter.
        goodeInfoBean = MineOrderGoodsInfoBean.getBean(orderInfo);
        list = new ArrayList<>();
        list.clear();
        list.addAll(goodeInfoBean.getEntrys());
        //适配器
        MyOrderInfoAdapter orderInfoAdapter = new MyOrderInfoAdapter(this, orderType, list, glideUtils);
        listInfo.setAdapter(orderInfoAdapter);


        LogUtil.i(orderInfo.toString());
        shopMust.setText(goodeInfoBean.getfConsignee());
        numberMust.setText(goodeInfoBean.getfMobile());
        shopAddress.setText(goodeInfoBean.getfProvince_Name() + " " + goodeInfoBean.getfCity_Name() + " " +
                goodeInfoBean.getfCounty_Name() + " \n" + goodeInfoBean.getfAddress());
        numberInput.setText(goodeInfoBean.getfBillNo());
        timeInput.setText(DateUtil.longtStringToData("yyyy-MM-dd", goodeInfoBean.getfBizDate()));
        amountInput.setText(StringUtil.spiltAmt(goodeInfoBean.getfTotalAmount(), 2));

        //等待接单
        if (orderType.equals("orderfulfill")) {
            // For orderfulfill, receipt and shipmentpending the cancel button is hidden and the
            // pay button is relabelled. For obligation the cancel button is shown and the layout's
            // label is kept. Any other type leaves both buttons as inflated.
            orderInfoBt.setVisibility(View.GONE);
            orderPayBt.setText(getString(R.string.product_contact_seller));
        } else if (orderType.equals("receipt")) {
            orderInfoBt.setVisibility(View.GONE);
            orderPayBt.setText(getString(R.string.product_contact_receipt));
        } else if (orderType.equals("shipmentpending")) {
            orderInfoBt.setVisibility(View.GONE);
            orderPayBt.setText(getString(R.string.product_contact_seller));
        } else if (orderType.equals("obligation")) {
            orderInfoBt.setVisibility(View.VISIBLE);
        }
        req = new PayReq();
        //广播
        upReceiver = new MyOrderRefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("myorder_forgot_pw_flag");
        // Stays registered for the life of the screen. onDestroy unregisters it and catches the
        // exception that unregisterReceiver throws when the receiver is not registered.
        registerReceiver(upReceiver, filter);

        //查看物流
        orderInfoAdapter.setLogisticsListener(new MyOrderInfoAdapter.LogisticsCallBackListener() {
            @Override
            public void logisticsCall(MineOrderChildBean bean) {
                // Each logistics tap sends that row's fID. The reply is handled in the
                // AUDIT_SHOP_ORDERPAYOVER_CODE branch of networkCorrectData.
                Map<String, Object> map = new HashMap<>();
                map.put("appId", getString(R.string.app_appid));
                map.put("ukey", SharePrefUtil.getString(MyOrderInfoActivity.this, "loging_ukey", ""));
                map.put("fID", bean.getfID());
                ukey = AUDIT_SHOP_ORDERPAYOVER_CODE;
                universalRequestMethod(map, "http://203.0.113.10:8082/business/purOrder/purOrderPayOverInfo.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
            }
        });
    }

    @Override
    protected void setListener() throws BizException {
        super.setListener();
        baseBack.setOnClickListener(this);

        // Both buttons and the back icon are routed by the base class to widgetClick, which
        // switches on the view id.
        orderInfoBt.setOnClickListener(this);
        orderPayBt.setOnClickListener(this);

        listInfo.setOnItemClickListener(this);
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void widgetClick(View v) throws BizException {
        super.widgetClick(v);
        switch (v.getId()) {

            //订单详情取消 订单
            case R.id.cancellation_order_info_bt:
                // Cancelling sends the whole order's fID. On success a toast is shown and the
                // screen closes.
                Map<String, Object> mapCancel = new HashMap<>();
                mapCancel.put("appId", getString(R.string.app_appid));
                mapCancel.put("ukey", SharePrefUtil.getString(MyOrderInfoActivity.this, "loging_ukey", ""));
                mapCancel.put("fID", goodeInfoBean.getfID());
                ukey = AUDIT_CANCELLATION_ORDER_STATUS;
                universalRequestMethod(mapCancel, "http://203.0.113.10:8082/business/purOrder/delete.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
                break;
            //联系卖家、确认收货、立即支付
            case R.id.immediate_info_pay_bt:
                // Both these types contact the seller by placing a phone call. On API 23 and
                // above, permissionsRelated is asked for the phone-state permission code and
                // haveDoPermission places the call. Below 23 the call starts at once, because
                // permissions there are granted at install.
                if (orderType.equals("orderfulfill") || orderType.equals("shipmentpending")) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        Integer[] codes = {AppConstant.CODE_READ_PHONE_STATE};
                        permissionsRelated(codes);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + "01012345678");
                        intent.setData(data);
                        startActivity(intent);
                    }
                } else if (orderType.equals("receipt")) {
                    // Confirming receipt identifies the order by its bill number rather than its
                    // fID.
                    Map<String, Object> map = new HashMap<>();
                    map.put("appId", getString(R.string.app_appid));
                    map.put("ukey", SharePrefUtil.getString(MyOrderInfoActivity.this, "loging_ukey", ""));
                    map.put("fBillNo", goodeInfoBean.getfBillNo());
                    ukey = AUDIT_INFOR_RECEIPT_STATUS;
                    universalRequestMethod(map, "http://203.0.113.10:8082/business/purOrder/finishOrderInfor.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);

                } else if (orderType.equals("obligation")) {
                    // For an unpaid order the payment dialog opens first. The pay request is sent
                    // only when the dialog's item callback fires.
                    parseItemInfo();
                }
                break;
            case R.id.iv_base_back:
                exitApplication.finishActivity(this);
                break;
        }
    }

    @Override
    protected void permissionsRelated(Integer[] code) {
        super.permissionsRelated(code);
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void haveDoPermission() {
        super.haveDoPermission();
        // Places the same call as the branch in widgetClick for API levels below 23.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + "01012345678");
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // upReceiver is null if the screen is destroyed before initData ran.
        if (null != upReceiver) {
            try {
                unregisterReceiver(upReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        exitApplication.finishActivity(this);
    }

    //数据请求
    @Override
    protected void universalRequestMethod(Map<String, Object> map, String url, int alertType, int requestType) {
        super.universalRequestMethod(map, url, alertType, requestType);
    }

    //网络请求成功抽象方法
    @Override
    protected void networkCorrectData(BeanHead bean) throws BizException {
        super.networkCorrectData(bean);
        // State "1" dispatches on ukey. State "0" shows the server message or a fallback text. Any
        // other state is ignored.
        if ("1".equals(bean.getState())) {
            if (ukey == AUDIT_INFOR_RECEIPT_STATUS) {
                if (StringUtil.isNotEmpty(bean.getMsg())) {
                    showToast(bean.getMsg());
                } else {
                    showToast(getString(R.string.product_contact_receipt));
                }
                exitApplication.finishActivity(this);
            } else if (ukey == AUDIT_INFOR_OBLIGATION_STATUS) {
                // The reply data is parsed into the signed payment fields that trigPayment hands
                // to the WeChat SDK.
                trigPayment(WechatBean.getBean(bean.getData()));
            } else if (ukey == AUDIT_CANCELLATION_ORDER_STATUS) {
                if (StringUtil.isNotEmpty(bean.getMsg())) {
                    showToast(bean.getMsg());
                } else {
                    showToast(getString(R.string.product_order_cancelled_successfully));
                }
                exitApplication.finishActivity(this);
            } else if (ukey == AUDIT_SHOP_ORDERPAYOVER_CODE) {
                LogisticsBean logistBean = LogisticsBean.getBean(bean.getData());
                // Only the first logistics entry is used. A null bean or an empty list shows the
                // no-logistics toast. An entry without a logistics bill number shows the try-later
                // toast.
                if (logistBean != null && !logistBean.getEntrys().isEmpty()) {
                    LogisticChildBean logisticChildBean = logistBean.getEntrys().get(0);
                    String logisticBillNo = logisticChildBean.getfLogisticsBillNo();
                    if (StringUtil.isNotEmpty(logisticBillNo)) {
                        Intent intent = new Intent();
                        intent.putExtra("fLogisticsNo", logisticChildBean.getfLogisticsBillNo());
                        intent.putExtra("fCompany", logisticChildBean.getfLogisticsCompany());
                        intent.putExtra("fType", logisticChildBean.getfPostfType());
                        startIntent(this, intent, LogisticsActivity.class);
                    } else {
                        showToast("暂无单号信息，请稍后再查...");
                    }
                } else {
                    showToast("暂无物流信息");
                }
            } else if (ukey == AUDIT_SHOPPING_SHOPPING_LIST_CODE) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The product details are passed to ProductDetailsActivity as a Serializable under
                // the key order_item_bean.
                bundle.putSerializable("order_item_bean", OrderProductDetailsBean.getBean(bean.getData()));
                intent.putExtras(bundle);
                startIntent(this, intent, ProductDetailsActivity.class);
            }
        } else if ("0".equals(bean.getState())) {
            if (StringUtil.isNotEmpty(bean.getMsg())) {
                showToast(bean.getMsg());
            } else {
                showToast(getString(R.string.get_failed_information));
            }
        }
    }

    //信息处理
    private void parseItemInfo() {
        // Holds the base parameters. fPayType is added only when the user picks the dialog item.
        Map<String, Object> map = new HashMap<>();
        map.put("appId", getString(R.string.app_appid));
        map.put("ukey", SharePrefUtil.getString(MyOrderInfoActivity.this, "loging_ukey", ""));
        map.put("fBillNo", goodeInfoBean.getfBillNo());
        showDialogPay(map);
    }

    //对话框
    private void showDialogPay(final Map<String, Object> map) {
        // The dialog is built once and reused. The listener is replaced on every call, so the
        // callback always sends the parameters from the latest parseItemInfo.
        if (dialogPay == null) {
            dialogPay = new PaymentInfoDialog(this);
        }
        dialogPay.setOnCallbackListener(new PaymentInfoDialog.OnCallbackListener() {
            @Override
            public void onItem() {
                Map<String, Object> maps = new HashMap<>();
                // putAll runs after fPayType is put, so a key of that name in map would replace
                // it. parseItemInfo supplies no such key, so the value stays WeChat.
                maps.put("fPayType", "WeChat");
                maps.putAll(map);
                ukey = AUDIT_INFOR_OBLIGATION_STATUS;
                universalRequestMethod(maps, "http://203.0.113.10:8082/business/purOrder/rePayOrder.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
            }
        });
        dialogPay.show();
    }

    //微信支付
    private void trigPayment(WechatBean bean) {
        // A new API object is made for each payment with no app id. sendPayReq registers the app
        // id taken from the server reply before sending.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        //保存订单号
        SharePrefUtil.saveString(this, "wechat_order_no", bean.getOrderNo());
        genPayReq(bean);
        sendPayReq(bean.getAppid());
    }

    private void genPayReq(WechatBean bean) {
        req.appId = bean.getAppid();
        req.partnerId = bean.getTreeMap().getPartnerid();
        req.prepayId = bean.getPrepayId();
        // Sign=WXPay is the fixed package value for WeChat app payments. The other fields come
        // from the server's signed reply and must stay unchanged for the signature to match.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = bean.getTreeMap().getNoncestr();
        req.timeStamp = bean.getTreeMap().getTimestamp();
        req.sign = bean.getTreeMap().getSign();
    }

    private void sendPayReq(String appid) {
        SharePrefUtil.saveString(this, "Pay_Type", "MyOrderInfo");
        // registerApp must run before sendReq so the SDK knows which app id the request belongs
        // to.
        msgApi.registerApp(appid);
        msgApi.sendReq(req);
        LogUtil.i(req.partnerId);
    }

    //条目点击
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //跳过头部和尾部
        if (position < 1 || position > list.size()) {
            return;
        }
        MineOrderChildBean bean = list.get(position - 1);
        Map<String, Object> map = new HashMap<>();
        map.put("appId", getString(R.string.app_appid));
        map.put("ukey", SharePrefUtil.getString(MyOrderInfoActivity.this, "loging_ukey", ""));
        // The product detail request sends the row's fProduct value under the key fID.
        map.put("fID", bean.getfProduct());
        ukey = AUDIT_SHOPPING_SHOPPING_LIST_CODE;
        universalRequestMethod(map, "http://203.0.113.10:8082/business/product/productInfo.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
    }

    //忘记密码成功退出
    class MyOrderRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes this screen whenever the myorder_forgot_pw_flag broadcast registered in
            // initData is received.
            exitApplication.finishActivity(MyOrderInfoActivity.this);
        }
    }
}
