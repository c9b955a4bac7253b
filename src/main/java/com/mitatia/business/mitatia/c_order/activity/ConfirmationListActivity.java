/*
 * Order confirmation screen: it takes the chosen cart items and their total from the launching
 * intent and loads the user's shipping addresses from the server. It lets the user edit the
 * address or pick another one through two child activities, then posts a new purchase order and
 * passes the returned payment parameters to the WeChat SDK. The int field ukey holds the kind of
 * request sent most recently, and networkCorrectData routes each successful response by it. The
 * pay path runs in this order: the button click checks the shown texts, showExitDialog asks for
 * confirmation, paymentInfo builds the order map, the PaymentInfoDialog callback sends addNew, and
 * the response reaches trigPayment.
 */
package com.mitatia.business.mitatia.c_order.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltevik.baseview.BaseActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.firstlevel.BeanHead;
import com.meltevik.ht.bean.other.WechatBean;
import com.meltevik.ht.dailog.PaymentInfoDialog;
import com.meltevik.ht.overall.ExitApplication;
import com.meltevik.ht.utils.LogUtil;
import com.meltevik.ht.utils.SharePrefUtil;
import com.meltevik.ht.utils.StringUtil;
import com.meltevik.library.AppConstant;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_order.adapter.ConfirmDataAdapter;
import com.mitatia.business.mitatia.c_order.bean.ShoppingAddressBean;
import com.mitatia.business.mitatia.c_order.bean.ShoppingListBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单确认
 */
public class ConfirmationListActivity extends BaseActivity {

    /**
     * Kind of the request sent most recently, -1 before any request; each request sets it just
     * before sending, and networkCorrectData compares it with AUDIT_SHOP_LIST_CODE or
     * AUDIT_ORDER_ADDNEW_CODE to decide how to parse the reply.
     */
    private int ukey = -1;
    /**
     * 修改地址请求码
     */
    private static final int CONFIRMATION_ADDRESS_EDITOR_CODE = 0x1203;
    /**
     * 更多收货地址请求码
     */
    private static final int CONFIRMATION_ADDRESS_LIST_CODE = 0x1204;
    /**
     * 查询是否有收货地址
     */
    private static final int AUDIT_SHOP_LIST_CODE = 0x1301;
    /**
     * 添加新的预订单
     */
    private static final int AUDIT_ORDER_ADDNEW_CODE = 0x1302;
    /**
     * 商品清单返回数据Json解析的数据
     */
    private ArrayList<ShoppingListBean> bearList;
    /**
     * 用户地址选择完成后的地址返回数据
     */
    private ShoppingAddressBean checkedBean;
    /**
     * 收货地址编码
     */
    private String addressCode;
    /**
     * 收货人信息
     */
    private ArrayList<ShoppingAddressBean> listBean;
    /**
     * 封面标题
     */
    private ImageView baseBack;
    private TextView baseTitle;
    /**
     * 修改收货地址编辑按钮
     */
    private ImageView modifiAddress;
    /**
     * 收货人姓名
     */
    private TextView consigneeName;
    /**
     * 收货人联系方式
     */
    private TextView contactsTv;
    /**
     * 收货地址
     */
    private TextView addressTv;
    /**
     * 更多收货地址编辑按钮
     */
    private ImageView getListIv;
    /**
     * 商品清单
     */
    private ListView confirmationLv;
    /**
     * 交易说明
     */
    private EditText transactionTv;
    /**
     * 应付金钱
     */
    private TextView privePay;
    /**
     * 立即支付
     */
    private Button immediatePay;
    /**
     * 当前页面管理
     */
    private ExitApplication exitApplication;

    /**
     * Created once in initData; genPayReq overwrites its fields from each order response before
     * sendPayReq hands it to the SDK.
     */
    private PayReq req;
    /**
     * Created in initData with a null app id; it is registered with the server-returned appid only
     * inside sendPayReq, right before the request is sent.
     */
    private IWXAPI msgApi;
    /**
     * Built lazily and reused; showDialogPay replaces its listener each time, so the callback
     * always uses the latest order map.
     */
    private PaymentInfoDialog dialogPay;
    /**
     * 收货地址Id
     */
    private String shopId;

    private void displayAddress() {// 显示收货地址
        // Set before the request so the reply is parsed as an address list and not as an order.
        ukey = AUDIT_SHOP_LIST_CODE;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", getString(R.string.app_appid));
        // Login key read from shared preferences, with an empty string when none is stored.
        map.put("ukey", SharePrefUtil.getString(this, "loging_ukey", ""));
        universalRequestMethod(map, "http://203.0.113.10:8082/business/shop/auditShopList.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
    }

    /**
     * 收货地址列表加载完成后的显示
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message sent from networkCorrectData with the parsed address list as obj.
                case 0x1201:
                    listBean = (ArrayList<ShoppingAddressBean>) msg.obj;
                    if (listBean.size() > 0) {
                        // The first address becomes the default selection, and its fID becomes
                        // shopId for the order.
                        checkedBean = listBean.get(0);

                        consigneeName.setText(checkedBean.getfName());
                        contactsTv.setText(checkedBean.getfTelephone());
                        addressTv.setText(checkedBean.getProvince_name() + " " + checkedBean.getCity_name() + " " +
                                checkedBean.getCounty_name() + "\n" + checkedBean.getfAddress());
                        shopId = checkedBean.getfID();
                    }
                    // The more-addresses icon hides only for exactly one address; for 0 or 3
                    // addresses it stays visible, and with 0 the address views keep their current
                    // text.
                    if (listBean.size() != 1) {
                        getListIv.setVisibility(View.VISIBLE);
                    } else if (listBean.size() == 1) {
                        getListIv.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        // Registers this activity with ExitApplication while returning the layout; the back button
        // and onDestroy both call finishActivity on it.
        exitApplication = ExitApplication.getInstance();
        exitApplication.addActivity(this);
        return R.layout.activity_confirmation_list;
    }

    @Override
    protected void initView() {
        baseBack = (ImageView) $(R.id.iv_base_back);
        baseTitle = (TextView) $(R.id.tv_base_title);
        modifiAddress = (ImageView) $(R.id.modification_address_iv);
        consigneeName = (TextView) $(R.id.product_consignee_tv);
        contactsTv = (TextView) $(R.id.product_contacts_tv);
        addressTv = (TextView) $(R.id.product_address_tv);
        getListIv = (ImageView) $(R.id.modification_get_list_iv);
        confirmationLv = (ListView) $(R.id.product_confirmation_lv);
        transactionTv = (EditText) $(R.id.product_transaction_tv);
        privePay = (TextView) $(R.id.price_pay_tv);
        immediatePay = (Button) $(R.id.immediate_pay_bt);

    }


    @Override
    protected void initData() {
        $(R.id.product_shopping_trolley_il).setBackgroundResource(R.color.color_login_background);
        baseBack.setImageDrawable(getResources().getDrawable(R.mipmap.regist_back));
        baseTitle.setText(getString(R.string.mine_firm_order));

        // Requests the address list before the intent extras are read; the address views fill in
        // when mHandler gets the reply.
        displayAddress();

        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras with the item list under shopping_list_true and
        // the total text under shopping_list_sum.
        bearList = bundle.getParcelableArrayList("shopping_list_true");

        privePay.setText(bundle.getString("shopping_list_sum"));
        // Empty means paymentInfo takes province, city and county codes from checkedBean and not
        // from the editor result.
        addressCode = "";

        ConfirmDataAdapter adapter = new ConfirmDataAdapter(this, bearList, glideUtils);
        confirmationLv.setAdapter(adapter);

        // 微信
        req = new PayReq();
        // No app id here; the id comes from the server with each order response.
        msgApi = WXAPIFactory.createWXAPI(this, null);
    }

    @Override
    protected void setListener() throws BizException {
        super.setListener();
        baseBack.setOnClickListener(this);
        modifiAddress.setOnClickListener(this);
        getListIv.setOnClickListener(this);
        immediatePay.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) throws BizException {
        super.widgetClick(v);

        switch (v.getId()) {
            case R.id.iv_base_back:
                exitApplication.finishActivity(this);
                break;
            case R.id.modification_address_iv:
                // The editor is prefilled with the texts now shown, including the two-line
                // address.
                Intent inten = new Intent(this, AddressEditorActivity.class);
                Bundle bund = new Bundle();
                bund.putString("confic_info_consignee", consigneeName.getText().toString().trim());
                bund.putString("confic_info_contacts", contactsTv.getText().toString().trim());
                bund.putString("confic_info_address", addressTv.getText().toString().trim());
                inten.putExtras(bund);
                launchActivityForResult(this, inten, CONFIRMATION_ADDRESS_EDITOR_CODE);
                break;
            case R.id.modification_get_list_iv:
                Intent intent = new Intent(this, AddressListActivity.class);
                Bundle bundle = new Bundle();
                // Passes the whole loaded list so the picker can return one entry as checked_bean.
                bundle.putParcelableArrayList("confic_info_shopping", listBean);
                intent.putExtras(bundle);
                launchActivityForResult(this, intent, CONFIRMATION_ADDRESS_LIST_CODE);
                break;
            case R.id.immediate_pay_bt:
                // Checks run in order: name, contact, first address line, then detail line, and
                // the first failure shows its toast and stops.
                String shopName = consigneeName.getText().toString().trim();
                if (StringUtil.isEmpty(shopName)) {
                    showToast(getString(R.string.address_shop_name));
                    return;
                }

                String shopContacts = contactsTv.getText().toString().trim();
                if (StringUtil.isEmpty(shopContacts)) {
                    showToast(getString(R.string.address_shop_contacts));
                    return;
                }

                String shopAddress = addressTv.getText().toString().trim();
                // The shown address is the region line, a newline, and the detail line. Trimming
                // removes a trailing newline, so "A B C\n" becomes one part and triggers the
                // detailed-address toast; an empty text splits to [""], so index 0 always exists.
                String[] addresss = shopAddress.split("\\n");
                if (StringUtil.isEmpty(addresss[0])) {
                    showToast(getString(R.string.address_shop_address));
                    return;
                }
                if (addresss.length < 2 || StringUtil.isEmpty(addresss[1])) {
                    showToast(getString(R.string.address_shop_address_detailed));
                    return;
                }
                // Only the dialog's confirm button goes on to paymentInfo.
                showExitDialog(getString(R.string.product_illustrate_consignee) +
                        consigneeName.getText().toString().trim(), getString(R.string.product_illustrate_contact_way) +
                        contactsTv.getText().toString().trim(), addressTv.getText().toString().trim());

                break;
        }
    }

    /**
     * 微信支付
     */
    private void showDialogPay(final Map<String, Object> map) {
        if (dialogPay == null) {
            dialogPay = new PaymentInfoDialog(this);
        }
        dialogPay.setOnCallbackListener(new PaymentInfoDialog.OnCallbackListener() {
            @Override
            public void onItem() {
                Map<String, Object> maps = new HashMap<String, Object>();
                // fPayType is put first and the order map is merged after it, so a same-named key
                // in map would replace it.
                maps.put("fPayType", "WeChat");
                maps.putAll(map);
                // Set just before sending so the reply goes to trigPayment.
                ukey = AUDIT_ORDER_ADDNEW_CODE;
                universalRequestMethod(maps, "http://203.0.113.10:8082/business/purOrder/addNew.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
            }
        });
        dialogPay.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also reached after the back button has already called finishActivity for this activity.
        exitApplication.finishActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("requestCode===" + requestCode + ",,resultCode==" + resultCode);
        // Results other than RESULT_OK leave the shown address and codes unchanged.
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent();
            if (data != null) {
                // A null data is replaced by an empty Intent before its extras are read.
                intent = data;
            }
            Bundle bundle = intent.getExtras();
            if (requestCode == CONFIRMATION_ADDRESS_EDITOR_CODE) {
                consigneeName.setText(bundle.getString("back_confic_info_consignee"));
                contactsTv.setText(bundle.getString("back_confic_info_contacts"));
                addressTv.setText(bundle.getString("back_confic_info_address"));
                // The editor may return a comma-separated province,city,county code string; when
                // the key is missing, the previous addressCode is kept.
                addressCode = bundle.getString("back_confic_info_address_code", addressCode);
            } else if (requestCode == CONFIRMATION_ADDRESS_LIST_CODE) {
                // Picking from the list clears the editor codes, so paymentInfo falls back to the
                // codes of the new checkedBean, and shopId follows that choice.
                addressCode = "";
                checkedBean = (ShoppingAddressBean) bundle.getSerializable("checked_bean");
                shopId = checkedBean.getfID();
                consigneeName.setText(checkedBean.getfName());
                contactsTv.setText(checkedBean.getfTelephone());
                addressTv.setText(checkedBean.getProvince_name() + " " + checkedBean.getCity_name() + " " +
                        checkedBean.getCounty_name() + "\n" + checkedBean.getfAddress());
                LogUtil.i(checkedBean.toString());
            }
        }
    }

    @Override
    protected void universalRequestMethod(Map<String, Object> map, String url, int alertType, int requestType) {
        super.universalRequestMethod(map, url, alertType, requestType);
    }

    @Override
    protected void networkCorrectData(BeanHead bean) throws BizException {
        super.networkCorrectData(bean);
        if ("1".equals(bean.getState())) {
            if (ukey == AUDIT_SHOP_LIST_CODE) {// 判断是否有收货地址列表
                List<ShoppingAddressBean> mList = new ArrayList<ShoppingAddressBean>();
                mList.clear();
                // data is a JSON array; each element is turned back into a JSON string and parsed
                // on its own by ShoppingAddressBean.getBean.
                JsonArray listAddress = new JsonParser().parse(bean.getData()).getAsJsonArray();

                for (int i = 0; i < listAddress.size(); i++) {
                    mList.add(ShoppingAddressBean.getBean(listAddress.get(i).toString()));
                }
                Message msg = new Message();
                msg.what = 0x1201;
                msg.obj = mList;
                // The views are updated in mHandler.handleMessage, not here.
                mHandler.sendMessage(msg);
            } else if (ukey == AUDIT_ORDER_ADDNEW_CODE) {
                // The addNew reply carries the WeChat prepay parameters that trigPayment turns
                // into a PayReq.
                trigPayment(WechatBean.getBean(bean.getData()));
                LogUtil.i(bean.getData());
            }

        } else if ("0".equals(bean.getState())) {
            if (StringUtil.isEmpty(bean.getMsg())) {
                showToast(getString(R.string.get_failed_information));
            } else {
                showToast(bean.getMsg());
            }

        }
    }

    /**
     * Builds the order parameters from the shown texts, the cart items and the address codes, then
     * opens the payment dialog; nothing is sent until the user picks an entry there.
     */
    private void paymentInfo() {
        String shopName = consigneeName.getText().toString().trim();
        String shopContacts = contactsTv.getText().toString().trim();
        String shopAddress = addressTv.getText().toString().trim();
        String[] addresss = shopAddress.split("\\n");
        String orderIds = "";
        for (ShoppingListBean bean : bearList) {
            // Joins the item ids with a trailing comma, for example ids 7 and 9 give "7,9,", and
            // the substring below cuts the last comma to give "7,9".
            orderIds += bean.getfID() + ",";
        }
        String[] addressId;
        String province;
        String city;
        String county;
        if (StringUtil.isNotEmpty(addressCode)) {
            // Expects at least three comma-separated parts in the order province, city, county, so
            // "p,c,k" gives province "p", city "c" and county "k".
            addressId = addressCode.split(",");
            province = addressId[0];
            city = addressId[1];
            county = addressId[2];
        } else {
            province = checkedBean.getfProvince();
            city = checkedBean.getfCity();
            county = checkedBean.getfCounty();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", getString(R.string.app_appid));
        map.put("ukey", SharePrefUtil.getString(this, "loging_ukey", ""));
        map.put("fShopID", shopId);
        map.put("fDesctiption", transactionTv.getText().toString());
        map.put("fConsignee", shopName);
        map.put("fMobile", shopContacts);
        // Sends only the detail line after the newline; widgetClick has already checked that it
        // exists and is not empty.
        map.put("fAddress", addresss[1]);
        map.put("fPreOrderIDs", orderIds.substring(0, orderIds.length() - 1));
        map.put("fProvince", province);
        map.put("fCity", city);
        map.put("fCounty", county);
        showDialogPay(map);
    }

    private void trigPayment(WechatBean bean) {
        // The order number is saved to shared preferences under wechat_order_no before the payment
        // request is built and sent.
        SharePrefUtil.saveString(this, "wechat_order_no", bean.getOrderNo());

        genPayReq(bean);
        sendPayReq(bean.getAppid());
    }

    private void genPayReq(WechatBean bean) {
        req.appId = bean.getAppid();
        req.partnerId = bean.getTreeMap().getPartnerid();
        req.prepayId = bean.getPrepayId();
        // WeChat app payment expects this fixed package value; the other fields come from the
        // server's signed parameter set.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = bean.getTreeMap().getNoncestr();
        req.timeStamp = bean.getTreeMap().getTimestamp();
        req.sign = bean.getTreeMap().getSign();
    }

    private void sendPayReq(String appid) {
        // Marks this screen as the payment source under Pay_Type before the WeChat client is
        // opened.
        SharePrefUtil.saveString(this, "Pay_Type", "Confirmation");
        msgApi.registerApp(appid);
        msgApi.sendReq(req);
        LogUtil.i(req.partnerId);
    }

    /**
     * Shows the consignee, contact and address for a final check; confirm closes the dialog and
     * calls paymentInfo, and cancel or a touch outside only closes it.
     */
    protected void showExitDialog(String message, String contact, String address) {
        final Dialog dialog = new Dialog(this, R.style.alertdialogTheme);
        dialog.setContentView(R.layout.layout_confirm_delivery_address);
        dialog.setCanceledOnTouchOutside(true);
        TextView tvMessage = (TextView) dialog.findViewById(R.id.et_consignee);
        TextView contactWay = (TextView) dialog.findViewById(R.id.et_contact_way);
        // This local addressTv hides the field of the same name; only the dialog's view is set
        // here.
        TextView addressTv = (TextView) dialog.findViewById(R.id.et_address);
        tvMessage.setText(message);
        contactWay.setText(contact);
        addressTv.setText(address);
        Button btnCancel = (Button) dialog.findViewById(R.id.app_dialog_cancel_btn);
        Button btnSure = (Button) dialog.findViewById(R.id.app_dialog_sure_btn);

        // 调整dialog背景大小
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        // Dialog width is 80% of the screen width, for example 1080 * 8 / 10 = 864 px, with
        // integer division.
        lp.width = display.getWidth() * 8 / 10; // 宽度
        dialog.getWindow().setAttributes(lp);
        // 调整dialog背景大小end
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                paymentInfo();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
