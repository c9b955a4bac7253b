/*
 * Shows the merchant's stores from a JSON array passed in the intent extra "stores_info_mine" and
 * routes each tap by the store's status. getLayoutId reads the extra before the layout is chosen,
 * so initView can already choose between the list and the empty-state text. initData then parses
 * the same string into ShopListBean items for ListStoresInfoAdapter. The right header icon opens
 * UserInformationActivity. A tap on a store either shows an under-review toast, reopens
 * UserInformationActivity with a rejected or disabled store, or opens StoresInfoActivity for an
 * audited one.
 */
package com.mitatia.business.mitatia.c_mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltevik.baseview.BaseActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.overall.ExitApplication;
import com.meltevik.ht.utils.LogUtil;
import com.meltevik.ht.utils.StringUtil;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_mine.adapter.ListStoresInfoAdapter;
import com.mitatia.business.mitatia.c_mine.bean.ShopListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺信息列表
 */
public class ListStoresInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ExitApplication exitApplication;
    private ImageView saveBt, baseBack;
    private TextView baseTitle, storeTv;
    private ListView storeList;
    private String jsonString;
    private List<ShopListBean> listShop;
    private JsonArray jsonArray;

    @Override
    protected int getLayoutId() throws BizException {
        exitApplication = ExitApplication.getInstance();
        exitApplication.addActivity(this);
        // The extra is kept as raw JSON text; initView checks it for emptiness and initData parses
        // it.
        jsonString = getIntent().getExtras().getString("stores_info_mine");
        return R.layout.fmlayout_list_store_fragment;
    }

    @Override
    protected void initView() throws BizException {
        $(R.id.store_personal_il).setBackgroundResource(R.color.loging_selecter_backgroutd_color);
        saveBt = $(R.id.iv_base_right);
        baseBack = $(R.id.iv_base_back);
        baseTitle = $(R.id.tv_base_title);
        storeList = $(R.id.list_store_lv);
        storeTv = $(R.id.store_tv);
        // A null string, an empty string or the literal "[]" all mean no stores, so the list is
        // hidden and the empty text is shown. A string such as "[{...}]" shows the list instead.
        if (StringUtil.isEmpty(jsonString) || "[]".equals(jsonString)) {
            storeList.setVisibility(View.GONE);
            storeTv.setVisibility(View.VISIBLE);
        } else {
            storeList.setVisibility(View.VISIBLE);
            storeTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() throws BizException {
        baseBack.setImageDrawable(getResources().getDrawable(R.mipmap.regist_back));
        saveBt.setImageDrawable(getResources().getDrawable(R.mipmap.mine_add_store_info));
        saveBt.setVisibility(View.VISIBLE);
        // The list is created before parsing, so the adapter always receives a non-null list. That
        // list stays empty when parsing fails at the first element.
        listShop = new ArrayList<ShopListBean>();
        baseTitle.setText(getString(R.string.mine_store_my_store));
        try {
            // jsonString有可能为空
            jsonArray = new JsonParser().parse(jsonString).getAsJsonArray();
            // Each element is turned back into a JSON string for ShopListBean.getBean. If an
            // element fails, the loop stops there, the error is only logged, and the items parsed
            // before it stay in the list.
            for (int i = 0; i < jsonArray.size(); i++) {
                listShop.add(ShopListBean.getBean(jsonArray.get(i).toString()));
            }
        } catch (Exception e) {
            LogUtil.getInstance().printException(e);
        }

        // The adapter is built on listShop itself, so the position given to onItemClick indexes
        // that same list.
        ListStoresInfoAdapter listStoresAdapter = new ListStoresInfoAdapter(this, listShop, glideUtils);
        storeList.setAdapter(listStoresAdapter);
        listStoresAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        exitApplication.finishActivity(this);
    }

    @Override
    protected void setListener() throws BizException {
        super.setListener();
        baseBack.setOnClickListener(this);
        saveBt.setOnClickListener(this);
        storeList.setOnItemClickListener(this);
    }

    @Override
    protected void widgetClick(View v) throws BizException {
        super.widgetClick(v);
        switch (v.getId()) {
            // This path starts UserInformationActivity with no extras, unlike the reject path in
            // onItemClick.
            case R.id.iv_base_right:
                startIntent(ListStoresInfoActivity.this, UserInformationActivity.class);
                break;
            case R.id.iv_base_back:
                exitApplication.finishActivity(this);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ShopListBean bean = listShop.get(i);
        // "addNew" and "submit" only show a toast. "reject" and "disable" send the status as
        // "reject_mine_type" and the bean as "reject_info_mine". "audit" sends the bean as
        // "store_info_mine". Any other status does nothing on tap.
        if (bean.getfStatus().equals("addNew") || bean.getfStatus().equals("submit")) {
            showToast(getString(R.string.shop_under_review));
        } else if (bean.getfStatus().equals("reject") || bean.getfStatus().equals("disable")) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Inside this branch the status is "reject" or "disable", so that value is what gets
            // sent.
            bundle.putString("reject_mine_type", (StringUtil.isNotEmpty(bean.getfStatus())) ? bean.getfStatus() : "");
            // putSerializable needs ShopListBean to be Serializable, so the whole bean travels
            // inside the intent.
            bundle.putSerializable("reject_info_mine", bean);
            intent.putExtras(bundle);
            startIntent(ListStoresInfoActivity.this, intent, UserInformationActivity.class);
        } else if (bean.getfStatus().equals("audit")) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("store_info_mine", bean);
            intent.putExtras(bundle);
            startIntent(ListStoresInfoActivity.this, intent, StoresInfoActivity.class);
        }
    }
}
