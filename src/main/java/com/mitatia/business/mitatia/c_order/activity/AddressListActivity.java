/*
 * Shows the shopping addresses passed in the "confic_info_shopping" list and returns the one the
 * user taps. initData builds the adapter over listBean, and onItemClick uses the clicked position
 * to take the bean from that same list. The bean goes into the result intent under "checked_bean",
 * and the activity then finishes.
 */
package com.mitatia.business.mitatia.c_order.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltevik.baseview.BaseActivity;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.overall.ExitApplication;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_order.adapter.AddressListAdapter;
import com.mitatia.business.mitatia.c_order.bean.ShoppingAddressBean;

import java.io.Serializable;
import java.util.ArrayList;

public class AddressListActivity extends BaseActivity implements
                                                      AdapterView.OnItemClickListener {

    private ExitApplication exitApplication;
    private ImageView baseBack;
    private TextView baseTitle;
    private ListView addressList;
    //收货地址集合
    private ArrayList<ShoppingAddressBean> listBean;

    @Override
    protected int getLayoutId() {
        exitApplication = ExitApplication.getInstance();
        exitApplication.addActivity(this);
        return R.layout.activity_address_list;
    }

    @Override
    protected void initView() {
        baseBack = (ImageView) $(R.id.iv_base_back);
        baseTitle = (TextView) $(R.id.tv_base_title);
        addressList = (ListView) $(R.id.address_list_lv);
    }

    @Override
    protected void setListener() throws BizException {
        super.setListener();
        baseBack.setOnClickListener(this);
        addressList.setOnItemClickListener(this);
    }

    @Override
    protected void widgetClick(View v) throws BizException {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_base_back:
                exitApplication.finishActivity(this);
                break;
        }
    }


    @Override
    protected void initData() {
        $(R.id.address_list_title).setBackgroundResource(R.color.color_login_background);
        baseBack.setImageDrawable(getResources().getDrawable(R.mipmap.regist_back));
        baseTitle.setText(getString(R.string.product_illustrate_shoplist));
        // The intent must carry extras, and listBean must be filled here before any item click
        // reads it.
        listBean = getIntent().getExtras().getParcelableArrayList("confic_info_shopping");
        AddressListAdapter adapter = new AddressListAdapter(this, listBean);
        addressList.setAdapter(adapter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        exitApplication.finishActivity(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position maps directly to a listBean index because the adapter was built over this same
        // list.
        ShoppingAddressBean bean = listBean.get(position);
        Intent intent = new Intent();
        // The cast picks the Serializable overload of putExtra, so the bean must implement
        // Serializable and the caller reads it with getSerializableExtra.
        intent.putExtra("checked_bean", (Serializable) bean);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
