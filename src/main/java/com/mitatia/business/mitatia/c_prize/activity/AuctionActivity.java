/*
 * Shows a customer's pending prize list and submits it for redemption. initData parses the
 * "auction_info" extra, keeps the customer, employee and shop ids plus the raw lotteryList string,
 * and fills the list view from the lotteryRpt array. Tapping the redeem button posts those values,
 * together with the app id and the stored login key, to the cash endpoint. networkCorrectData
 * handles the reply: on state "1" it shows a message and calls finishActivity. On state "0" it
 * either opens ApplyTakeNotesActivity for one specific code or shows the server's message. The
 * activity registers itself with ExitApplication when its layout is requested.
 */
package com.mitatia.business.mitatia.c_prize.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltevik.baseview.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.firstlevel.BeanHead;
import com.meltevik.ht.overall.ExitApplication;
import com.meltevik.ht.utils.SharePrefUtil;
import com.meltevik.ht.utils.StringUtil;
import com.meltevik.library.AppConstant;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_mine.activity.ApplyTakeNotesActivity;
import com.mitatia.business.mitatia.c_prize.adapter.AuctionAdapter;
import com.mitatia.business.mitatia.c_prize.bean.ProListBean;
import com.mitatia.business.mitatia.c_prize.bean.ProListParentBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对奖记录页面
 *
 */

public class AuctionActivity extends BaseActivity {

    /**
     * 返回按钮
     */
    private ImageView baseBack;
    /**
     * 页头标题
     */
    private TextView baseTitle;
    /**
     * 对奖按钮
     */
    private TextView auctionTv;
    /**
     * 兑奖列表
     */
    private ListView auctionLv;

    /**
     * 用户ID
     */
    private Integer fCustomer;
    /**
     * 员工ID
     */
    private Integer fEmp;
    /**
     * 商家ID
     */
    private Integer fShop;
    /**
     * 获奖列表串
     */
    private String lotteryList;
    /**
     * 页面管理
     */
    private ExitApplication exitApplication;

    @Override
    protected int getLayoutId() {
        // Registration is placed in getLayoutId so the activity is added to ExitApplication as
        // soon as the base class asks for its layout, before any view lookups.
        exitApplication = ExitApplication.getInstance();
        exitApplication.addActivity(this);
        return R.layout.auction_records_activity;
    }

    @Override
    protected void initView() {
        $(R.id.auction_title).setBackgroundResource(R.color.loging_selecter_backgroutd_color);
        baseBack = $(R.id.iv_base_back);
        baseTitle = $(R.id.tv_base_title);
        auctionTv = $(R.id.auction_tv);
        auctionLv = $(R.id.auction_lv);
    }

    @Override
    protected void setListener() throws BizException {
        super.setListener();
        baseBack.setOnClickListener(this);
        auctionTv.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) throws BizException {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_base_back:
                // Back goes through ExitApplication rather than calling finish() directly,
                // matching how the activity was registered.
                exitApplication.finishActivity(this);
                break;
            case R.id.auction_tv:
                // appId and ukey are sent as top-level entries, while the three ids and the
                // lottery list are nested inside one JSON string under "data".
                Map<String, Object> map = new HashMap<>();
                map.put("appId", getString(R.string.app_appid));
                map.put("ukey", SharePrefUtil.getString(AuctionActivity.this, "loging_ukey", ""));
                Map<String, Object> maps = new HashMap<>();
                maps.put("fCustomer", fCustomer);
                maps.put("fEmp", fEmp);
                maps.put("fShop", fShop);
                JsonObject dataJson = new Gson().toJsonTree(maps).getAsJsonObject();
                // 把lotteryList解析为JSON节点后加入
                dataJson.add("lotteryList", lotteryList == null
                        ? JsonNull.INSTANCE : new JsonParser().parse(lotteryList));
                // Because lotteryList is parsed before being added, it is nested as real JSON
                // rather than as an escaped string. If it holds an array, "data" carries that
                // array; if it is null, it carries JSON null.
                map.put("data", dataJson.toString());
                // The request is sent as a POST with AppConstant's loading alert type; the cash
                // endpoint's reply is processed in networkCorrectData below.
                universalRequestMethod(map, "http://203.0.113.10:8082/business/prizeCash/cash.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() throws BizException {
        baseBack.setImageDrawable(getResources().getDrawable(R.mipmap.regist_back));
        baseTitle.setText(getString(R.string.auction_records));
        // The activity must be started with an "auction_info" extra. getExtras() returns null when
        // the intent has no extras, and the next line would then throw.
        final Bundle extras = getIntent().getExtras();
        String awardInfo = extras.getString("auction_info");
        ProListParentBean parentBean = ProListParentBean.getBean(awardInfo);
        fCustomer = parentBean.getfCustomer();
        fEmp = parentBean.getfEmp();
        fShop = parentBean.getfShop();
        // The string is kept unparsed so it can be embedded into the request body exactly as
        // received.
        lotteryList = parentBean.getLotteryList();
        String lotteryRpt = parentBean.getLotteryRpt();
        List<ProListBean> mList = new ArrayList<>();
        // lotteryRpt must be a JSON array string. Each element is turned back into text and parsed
        // into one ProListBean, so "[{…},{…}]" yields two list rows.
        JsonArray jsonArray = new JsonParser().parse(lotteryRpt).getAsJsonArray();
        mList.clear();
        for (int i = 0; i < jsonArray.size(); i++) {
            mList.add(ProListBean.getBean(jsonArray.get(i).toString()));
        }
        AuctionAdapter adapter = new AuctionAdapter(this, mList);
        auctionLv.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        exitApplication.finishActivity(this);
    }

    @Override
    protected void universalRequestMethod(Map<String, Object> map, String url, int alertType, int requestType) {
        super.universalRequestMethod(map, url, alertType, requestType);
    }

    @Override
    protected void networkCorrectData(BeanHead bean) throws BizException {
        super.networkCorrectData(bean);
        // State "1" means success. The server message is shown if present, otherwise a fixed
        // success text, and then finishActivity is called.
        if ("1".equals(bean.getState())) {
            if (StringUtil.isNotEmpty(bean.getMsg())) {
                showToast(bean.getMsg());
            } else {
                showToast("兑奖成功");
            }
            exitApplication.finishActivity(this);
        } else if ("0".equals(bean.getState())) {
            // For this failure code, the reply's data value is passed as the "shopId_take" extra
            // to ApplyTakeNotesActivity after the server message is shown.
            if ("40010015".equals(bean.getCode())) {
                showToast(bean.getMsg());
                Intent intent = new Intent();
                intent.putExtra("shopId_take", bean.getData());
                startIntent(AuctionActivity.this, intent, ApplyTakeNotesActivity.class);
            } else {
                // Every other state "0" reply shows the server message, or the awarding_failure
                // string when the message is empty.
                if (StringUtil.isNotEmpty(bean.getMsg())) {
                    showToast(bean.getMsg());
                } else {
                    showToast(getString(R.string.awarding_failure));
                }
            }
        }
    }
}
