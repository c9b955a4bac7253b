/*
 * Lists a shop's prizes, lets the user tick prizes and type quantities, and submits the ticked
 * ones as a prize application. initData reads the shop id, fires the list request and builds the
 * adapter. The reply is parsed in networkCorrectData and posted to mHandler, which fills the
 * displayed list and the working list mList. One reply handler serves two requests, so the ukey
 * field records which request is in flight. The submit button validates the ticked rows in mList
 * and posts them. The right-hand title text opens the application record screen.
 */
package com.mitatia.business.mitatia.c_mine.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltevik.baseview.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.firstlevel.BeanHead;
import com.meltevik.ht.overall.ExitApplication;
import com.meltevik.ht.utils.LogUtil;
import com.meltevik.ht.utils.SharePrefUtil;
import com.meltevik.ht.utils.StringUtil;
import com.meltevik.library.AppConstant;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_mine.adapter.PrizeApplyAdapter;
import com.mitatia.business.mitatia.c_mine.bean.PrizeListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用奖品申请界面
 */

public class ApplyForActivity extends BaseActivity {
    /**
     * The only message code handleMessage acts on; it carries a freshly parsed prize list.
     */
    private static final int APPLYFOR_TYPE_CODE = 0x1564;

    private ImageView baseBack;
    private TextView baseTitle;
    private ExitApplication exitApplication;
    private ListView shoppinglv;
    private PrizeApplyAdapter shopAdapter;
    private Button settleAccountBt;
    private List<PrizeListBean> listShop;
    /**
     * Working rows holding the user's tick state and typed quantities; getApplyPrize validates and
     * submits from this list. After the first tick change the adapter is pointed at it instead of
     * listShop.
     */
    private List<PrizeListBean> mList = new ArrayList<>();
    private TextView baseRight;
    private String shopId;
    private static final int GET_APPLICATION_PRODUCTS_TYPE_CODE = 0x1565;
    private static final int GET_APPLICATION_PRIZE_TYPE_CODE = 0x1566;
    /**
     * Request marker, not the login key. It is set to one of the two request codes before each
     * request so networkCorrectData can tell which reply it has, and holds -1 until the first
     * request.
     */
    private int ukey = -1;

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            /**获取数据*/
            List<PrizeListBean> mSBean = (List<PrizeListBean>) msg.obj;
            // Both lists are reset to the payload before the switch, so mList is replaced on every
            // message, whatever its what code. At that point both lists hold the same bean
            // objects.
            mList.clear();
            mList.addAll(mSBean);
            switch (msg.what) {
                case APPLYFOR_TYPE_CODE:
                    listShop.clear();
                    listShop.addAll(mSBean);
                    shopAdapter.setData(listShop);
                    shopAdapter.notifyDataSetChanged();
                    break;
                case GET_APPLICATION_PRODUCTS_TYPE_CODE:
                    break;
                case GET_APPLICATION_PRIZE_TYPE_CODE:
                    break;
            }
        }
    };
    /**
     * Result of the last validation in getApplyPrize; it is reset to true at the start of each
     * call.
     */
    private boolean flag = true;

    @Override
    protected int getLayoutId() throws BizException {
        exitApplication = ExitApplication.getInstance();
        exitApplication.addActivity(this);
        return R.layout.activity_applyfor_list;
    }

    @Override
    protected void initView() throws BizException {
        baseBack = ((ImageView) $(R.id.iv_base_back));
        baseTitle = ((TextView) $(R.id.tv_base_title));
        baseRight = ((TextView) $(R.id.tv_base_right));
        baseRight.setVisibility(View.VISIBLE);
        shoppinglv = (ListView) $(R.id.product_shopping_started_lv);
        settleAccountBt = (Button) $(R.id.settle_apply_bt);
    }

    @Override
    protected void initData() throws BizException {
        shopId = getIntent().getStringExtra("shopId_apply");

        // The request is sent before listShop and the adapter exist. The parsed list reaches them
        // only through a message on mHandler, which is handled after the current main-thread work,
        // including the rest of initData.
        getData();
        $(R.id.product_applyfor_il).setBackgroundResource(R.color.color_login_background);
        baseBack.setImageDrawable(getResources().getDrawable(R.mipmap.regist_back));
        baseTitle.setText(getString(R.string.prize_application_store_album));
        baseRight.setText(getString(R.string.product_application_record));

        listShop = new ArrayList<>();
        shopAdapter = new PrizeApplyAdapter(this, listShop, glideUtils);
        shoppinglv.setAdapter(shopAdapter);
        shopAdapter.setChooseChangeListener(new PrizeApplyAdapter.ChooseChangeCallBack() {
            @Override
            public void onChangeBack(PrizeListBean bean, boolean flag) {
                // The changed row's tick state is written into a bean from
                // PrizeListBean.getNewBean. That bean replaces every mList entry with the same
                // fID. The adapter is then given mList, so later redraws show the edited rows.
                PrizeListBean newBean = PrizeListBean.getNewBean(bean);
                newBean.setType(flag);
                for (int i = 0; i < mList.size(); i++) {
                    String id = mList.get(i).getfID();
                    if (id.equals(bean.getfID())) {
                        mList.set(i, newBean);
                    }
                }
                shopAdapter.setData(mList);
                shopAdapter.notifyDataSetChanged();
            }
        });

        shopAdapter.setOnQuantityListener(new PrizeApplyAdapter.OnQuantityCallBack() {
            @Override
            public void onQuantityCallBack(PrizeListBean bean) {
                // Quantity edits update only mList and do not notify the adapter; mList is what
                // getApplyPrize later reads.
                PrizeListBean newBean = PrizeListBean.getNewBean(bean);
                for (int i = 0; i < mList.size(); i++) {
                    String id = mList.get(i).getfID();
                    if (id.equals(bean.getfID())) {
                        mList.set(i, newBean);
                    }
                }
            }
        });
    }

    @Override
    protected void setListener() throws BizException {
        super.setListener();
        settleAccountBt.setOnClickListener(this);
        baseRight.setOnClickListener(this);
        baseBack.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        exitApplication.finishActivity(this);
    }

    private void getData() {
        ukey = GET_APPLICATION_PRODUCTS_TYPE_CODE;
        /**设置访问参数*/
        Map<String, Object> map = new HashMap<>();
        map.put("appId", getString(R.string.app_appid));
        map.put("ukey", SharePrefUtil.getString(this, "loging_ukey", ""));
        map.put("fShopID", shopId);

        // The reply carries the prize list as a JSON array in BeanHead.getData, which
        // networkCorrectData parses.
        universalRequestMethod(map, "http://203.0.113.32:8082/business/prize/prizeList.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
    }

    @Override
    protected void universalRequestMethod(Map<String, Object> map, String url, int alertType, int requestType) {
        super.universalRequestMethod(map, url, alertType, requestType);
    }

    @Override
    protected void networkCorrectData(BeanHead bean) throws BizException {
        super.networkCorrectData(bean);
        // On state 1 the ukey marker picks the branch. The list request builds beans and posts
        // them to mHandler. The submit request only shows the server message, or a fixed success
        // text when the message is empty.
        if ("1".equals(bean.getState())) { //成功
            if (ukey == GET_APPLICATION_PRODUCTS_TYPE_CODE) {
                List<PrizeListBean> list = new ArrayList<>();
                list.clear();
                // Each array element is turned back into a JSON string and made into a bean by
                // PrizeListBean.getBean. Gson's getAsJsonArray throws if the data is not a JSON
                // array.
                JsonArray jsonArray = new JsonParser().parse(bean.getData()).getAsJsonArray();
                for (int i = 0; i < jsonArray.size(); i++) {
                    list.add(PrizeListBean.getBean(jsonArray.get(i).toString()));
                }
                // The list goes through mHandler rather than being applied here, so the adapter
                // update runs in handleMessage.
                Message msg = new Message();
                msg.obj = list;
                msg.what = APPLYFOR_TYPE_CODE;
                mHandler.sendMessage(msg);
            } else if (ukey == GET_APPLICATION_PRIZE_TYPE_CODE) {
                if (StringUtil.isNotEmpty(bean.getMsg())) {
                    showToast(bean.getMsg());
                } else {
                    showToast("奖品申请提交成功!");
                }
            }
        } else if ("0".equals(bean.getState())) { //失败
            if (StringUtil.isNotEmpty(bean.getMsg())) {
                showToast(bean.getMsg());
            } else {
                showToast(getString(R.string.get_failed_information));
            }
        }

    }

    @Override
    protected void widgetClick(View v) throws BizException {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.settle_apply_bt:
                getApplyPrize();
                break;
            case R.id.tv_base_right:
                // The record screen opens only when a shop id came with the launching intent.
                if (StringUtil.isNotEmpty(shopId)) {
                    Intent intent = new Intent();
                    intent.putExtra("shopId_take", shopId);
                    startIntent(this, intent, ApplyTakeNotesActivity.class);
                }
                break;
            case R.id.iv_base_back:
                exitApplication.finishActivity(this);
                break;
        }
    }

    private void getApplyPrize() {
        LogUtil.i(mList.toString());
        // Starting at true means an earlier failed check does not block this attempt.
        flag = true;
        // Only ticked rows are checked. With a positive fMaxApply, the quantity may exceed neither
        // it nor fNumber; with zero or below, only fNumber limits it. For example, max 5, stock 3
        // and input 4 fails on stock, while max 0, stock 10 and input 8 passes.
        if (mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                PrizeListBean prizeList = mList.get(i);
                if (!prizeList.isType()) {
                    continue;
                }
                try {
                    int maxApply = Integer.parseInt(prizeList.getfMaxApply());
                    int inPut = Integer.parseInt(prizeList.getInputNum());
                    int fNum = Integer.parseInt(prizeList.getfNumber());
                    if (maxApply <= 0) {
                        if (inPut > fNum) {
                            flag = false;
                            showToast(prizeList.getfName() + getString(R.string.apply_input_data_error));
                            // Stops at the first bad row and leaves flag false, so nothing is
                            // sent.
                            break;
                        } else {
                            flag = true;
                        }
                    } else {
                        if (inPut > maxApply || inPut > fNum) {
                            flag = false;
                            showToast(prizeList.getfName() + getString(R.string.apply_input_data_error));
                            break;
                        } else {
                            flag = true;
                        }
                    }
                } catch (Exception e) {
                    // A row whose numbers do not parse is logged and skipped, and flag keeps the
                    // value set by the previous row.
                    LogUtil.getInstance().printException(e);
                }
            }
        } else {
            // flag stays true on this path, so the block below still runs and finds no ticked row.
            showToast(getString(R.string.product_applying_for));
        }

        if (flag) {
            // Each ticked row becomes a map of fProductId and fNumber, and the whole list is sent
            // as one JSON string in the data field. For example, one ticked row with id 7 and
            // quantity 2 gives an array holding one object with fProductId 7 and fNumber 2.
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                PrizeListBean prizeList = mList.get(i);
                Map<String, Object> maps = new HashMap<>();
                if (prizeList.isType()) {
                    maps.put("fProductId", prizeList.getfID());
                    maps.put("fNumber", prizeList.getInputNum());
                    list.add(maps);
                }
            }

            if (list.size() <= 0) {
                showToast("请选择申请的奖品");
            } else {
                /**设置访问参数*/
                Map<String, Object> map = new HashMap<>();
                map.put("appId", getString(R.string.app_appid));
                map.put("ukey", SharePrefUtil.getString(this, "loging_ukey", ""));
                map.put("fShopID", shopId);
                map.put("data", new Gson().toJson(list));

                // 只记录申请数据，不记录登录凭证
                LogUtil.i(String.valueOf(map.get("data")));
                // The marker is switched just before sending, so the reply takes the
                // prize-application branch in networkCorrectData.
                ukey = GET_APPLICATION_PRIZE_TYPE_CODE;
                universalRequestMethod(map, "http://203.0.113.32:8082/business/prize/prizeApply.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
            }
        }
    }
}
