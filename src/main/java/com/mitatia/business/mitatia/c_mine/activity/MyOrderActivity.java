/*
 * Shows the user's orders as four swipeable pages, one per order stage, under a tab strip with the
 * titles in arrays. initData builds the four fragments, hands them with the titles to
 * ViewPagerAdapter, sets that adapter on the ViewPager and binds the PagerTabStrip to the pager.
 * The back button and onDestroy both finish the screen through ExitApplication, with which
 * getLayoutId registers it.
 */
package com.mitatia.business.mitatia.c_mine.activity;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltevik.baseview.BaseActivity;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.overall.ExitApplication;
import com.meltevik.ht.view.PagerTabStrip;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_mine.adapter.ViewPagerAdapter;
import com.mitatia.business.mitatia.c_mine.fragment.ObligationFragment;
import com.mitatia.business.mitatia.c_mine.fragment.OrderFulfillmentFragment;
import com.mitatia.business.mitatia.c_mine.fragment.ReceiptFragment;
import com.mitatia.business.mitatia.c_mine.fragment.ShipmentPendingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单界面
 */
public class MyOrderActivity extends BaseActivity {

    private ImageView baseBack;
    private TextView baseTitle;
    /**
     * Tab titles by position; each must match the fragment added at the same index in initData.
     */
    private String[] arrays = {"待付款", "待发货", "待收货", "订单完成"};
    private ExitApplication exitApplication;
    private PagerTabStrip pagerTabStrip;
    private ViewPager orderViewpager;
    private ViewPagerAdapter mAdapter;


    @Override
    protected int getLayoutId() {
        exitApplication = ExitApplication.getInstance();
        exitApplication.addActivity(this);
        return R.layout.activity_my_order_page;
    }

    @Override
    protected void initView() {
        $(R.id.inquiry_title_bar).setBackgroundResource(R.color.loging_selecter_backgroutd_color);
        baseBack = $(R.id.iv_base_back);
        baseTitle = $(R.id.tv_base_title);
        pagerTabStrip = $(R.id.order_pager_tabs);
        orderViewpager = $(R.id.order_viewpager);
    }

    @Override
    protected void initData() {
        baseBack.setImageDrawable(getResources().getDrawable(R.mipmap.regist_back));
        baseTitle.setText(getString(R.string.main_my_order));

        // The order of adds decides the page order, so fragment i is shown under arrays[i].
        List<Fragment> mFragments = new ArrayList<>();
        mFragments.add(new ObligationFragment());
        mFragments.add(new ShipmentPendingFragment());
        mFragments.add(new ReceiptFragment());
        mFragments.add(new OrderFulfillmentFragment());
        mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mFragments, arrays);
        orderViewpager.setAdapter(mAdapter);

        // Converts 4 dp to pixels for the screen's density, e.g. 8 px at density 2.0.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        orderViewpager.setPageMargin(pageMargin);
        // Bound only after the adapter has been set on the pager.
        pagerTabStrip.setViewPager(orderViewpager);
    }

    @Override
    protected void setListener() throws BizException {
        super.setListener();
        baseBack.setOnClickListener(this);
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
    protected void onDestroy() {
        super.onDestroy();
        exitApplication.finishActivity(this);
    }

}
