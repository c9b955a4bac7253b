/*
 * Shows the signed-in user's completed orders in a pull-to-refresh list, loaded page by page from
 * the server. Tapping a row opens the order detail screen, and the adapter can trigger a phone
 * call. Requests go through universalRequestMethod, and the shared field ukey records the kind of
 * request last sent, so networkCorrectData can route the reply: page loads are parsed by loadData
 * and applied to orderBeanList on mHandler, and anything else opens MyOrderInfoActivity. Loading
 * starts in onResume, not initData. The call is placed directly below Android 6.0; from 6.0 up it
 * goes through permissionsRelated and runs in haveDoPermission.
 */
package com.mitatia.business.mitatia.c_mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.meltevik.baseview.BaseFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.firstlevel.BeanHead;
import com.meltevik.ht.bean.firstlevel.PageLoadMoreBean;
import com.meltevik.ht.utils.LogUtil;
import com.meltevik.ht.utils.SharePrefUtil;
import com.meltevik.ht.utils.StringUtil;
import com.meltevik.ht.view.pulltorefreshView.PullToRefreshLayout;
import com.meltevik.ht.view.pulltorefreshView.PullableListView;
import com.meltevik.library.AppConstant;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_mine.activity.MyOrderInfoActivity;
import com.mitatia.business.mitatia.c_mine.adapter.OrderFulfillmentAdapter;
import com.mitatia.business.mitatia.c_mine.bean.MineOrderBean;
import com.mitatia.business.mitatia.c_mine.manager.MineFragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的-我的订单-已完成界面
 */


public class OrderFulfillmentFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener {
    private Context mActivity;
    private View viewRoot;
    private PullToRefreshLayout layoutRefresh;
    private PullableListView pullListview;

    private View orderList, notFound;
    private OrderFulfillmentAdapter orderAdapter;

    private List<MineOrderBean> orderBeanList;

    /**
     * Paging state overwritten by loadData; onLoadMore compares currentPage + 1 with totalPage to
     * decide whether another page exists.
     */
    private int totalPage = 0;
    private int currentPage = 0;
    /**
     * Set by each caller when sending; networkCorrectData reads it when the reply arrives to pick
     * a branch.
     */
    private int ukey = 0;
    /**
     * True for the first automatic load, so its reply skips refreshFinish(0), since no pull
     * gesture is open.
     */
    private boolean firstRefresh = false;


    @Override
    protected View bindLayout(LayoutInflater inflater, ViewGroup container) {
        this.mActivity = getActivity();
        viewRoot = inflater.inflate(R.layout.activity_my_oblig_order_list, container, false);
        MineFragmentManager fragmentManager = MineFragmentManager.getInstance();
        // Paired with removeFragment in onDestroyView.
        fragmentManager.addFragment(this);
        return viewRoot;
    }

    @Override
    protected void initView() {
        orderList = $(viewRoot, R.id.order_list);
        notFound = $(viewRoot, R.id.not_found_info);
        pullListview = (PullableListView) $(viewRoot, R.id.my_order_lv);
        layoutRefresh = (PullToRefreshLayout) $(viewRoot, R.id.my_order_view);
    }

    @Override
    protected void initData() {
        orderBeanList = new ArrayList<>();
        LogUtil.i(orderBeanList.toString());
        // The adapter is given the same list instance that mHandler later clears and fills.
        orderAdapter = new OrderFulfillmentAdapter(mActivity, orderBeanList, glideUtils);
        pullListview.setAdapter(orderAdapter);
        ukey = AppConstant.APP_LOAD_FIRST_PAGE;
        // No request is sent here; the first page comes from onResume, whose reply sees
        // firstRefresh still true.
        firstRefresh = true;

        orderAdapter.setCallBack(new OrderFulfillmentAdapter.CallBackListener() {
            @Override
            public void callPhone() {

                // From Android 6.0 the call waits for the permission flow; haveDoPermission places
                // it once granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
                    Integer[] codes = {AppConstant.CODE_READ_PHONE_STATE};
                    permissionsRelated(codes);
                } else {//6.0以下
                    // Below 6.0 the call is placed directly.
                    Intent intent = new
                            Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:01012345678");
                    intent.setData(data);
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, replacing the list with the server's current
        // first page.
        ukey = AppConstant.APP_LOAD_FIRST_PAGE;
        addLoadMoreData(0);
    }

    @Override
    protected void permissionsRelated(Integer[] code) {
        super.permissionsRelated(code);
    }

    @Override
    protected void haveDoPermission() {
        super.haveDoPermission();
        Intent intent = new
                Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:01012345678");
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    protected void setListener() throws BizException {
        super.setListener();
        pullListview.setOnItemClickListener(this);
        layoutRefresh.setOnRefreshListener(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unlike the unpaid-orders screen, this fragment registers no receiver, so only the
        // manager entry is removed.
        MineFragmentManager.getInstance().removeFragment(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", getString(R.string.app_appid));
        map.put("ukey", SharePrefUtil.getString(mActivity, "loging_ukey", ""));
        map.put("fID", orderBeanList.get(position).getfID());

        // -1 matches neither load constant, so the reply falls into the else branch that opens
        // MyOrderInfoActivity.
        ukey = -1;
        universalRequestMethod(map, "http://203.0.113.10:8082/business/purOrder/purOrderInfo.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Page 0 is requested again, and its reply replaces the list.
        addLoadMoreData(0);
        firstRefresh = false;
        ukey = AppConstant.APP_LOAD_FIRST_PAGE;
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Example: currentPage 0 and totalPage 2 request page 1; at currentPage 1, nextPage 2 is
        // not below 2, so the footer closes with code 2.
        int nextPage = currentPage + 1;
        if (nextPage < totalPage) {
            ukey = AppConstant.APP_LOAD_MORE_PAGE;
            addLoadMoreData(nextPage);
        } else {
            pullToRefreshLayout.loadmoreFinish(2);
        }
    }


    /**
     * The parameter shadows the currentPage field; pageNo is the page requested.
     */
    public void addLoadMoreData(int currentPage) {
        Map<String, Object> mapOrder = new HashMap<>();
        mapOrder.put("appId", getString(R.string.app_appid));
        mapOrder.put("ukey", SharePrefUtil.getString(mActivity, "loging_ukey", ""));
        mapOrder.put("pageNo", currentPage);
        mapOrder.put("pageSize", AppConstant.APP_PAGESIZE_NUMBER);
        universalRequestMethod(mapOrder, "http://203.0.113.10:8082/business/purOrder/finishOrderList.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
    }


    private List<MineOrderBean> loadData(String header) throws BizException {
        PageLoadMoreBean loadMoreBean = PageLoadMoreBean.getBean(header);
        List<MineOrderBean> listBean = new ArrayList<>();
        // Integer.parseInt throws NumberFormatException on non-numeric text; the paging fields are
        // updated before the list is read.
        totalPage = Integer.parseInt(loadMoreBean.getTotalPage());
        currentPage = Integer.parseInt(loadMoreBean.getCurrentPage());
        String loadList = loadMoreBean.getList();
        // An empty list string gives an empty result, which on the first page shows notFound.
        if (StringUtil.isNotEmpty(loadList)) {
            JsonParser parser = new JsonParser();
            JsonArray moreArray = parser.parse(loadMoreBean.getList()).getAsJsonArray();
            for (int i = 0; i < moreArray.size(); i++) {
                // Each element is re-serialized to JSON text and parsed separately by
                // MineOrderBean.getBean.
                listBean.add(MineOrderBean.getBean(moreArray.get(i).toString()));
            }
        }
        return listBean;
    }

    @Override
    protected void universalRequestMethod(Map<String, Object> map, String url, int type, int transferType) {
        super.universalRequestMethod(map, url, type, transferType);
    }

    @Override
    protected void networkCorrectData(BeanHead bean) throws BizException {
        super.networkCorrectData(bean);
        // Only states "1" and "0" are handled; other states change nothing.
        if ("1".equals(bean.getState())) {
            if (ukey == AppConstant.APP_LOAD_FIRST_PAGE) {
                Message msg = new Message();
                msg.obj = loadData(bean.getData());
                msg.what = AppConstant.APP_LOAD_FIRST_PAGE;
                // handleMessage applies the parsed page on mHandler's thread rather than here.
                mHandler.sendMessage(msg);
                if (!firstRefresh) {
                    layoutRefresh.refreshFinish(0);
                }
            } else if (ukey == AppConstant.APP_LOAD_MORE_PAGE) {
                Message msg = new Message();
                msg.obj = loadData(bean.getData());
                msg.what = AppConstant.APP_LOAD_MORE_PAGE;
                mHandler.sendMessage(msg);
                // Called right after posting, before the handler appends the rows.
                layoutRefresh.loadmoreFinish(0);
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("my_order_info", bean.getData());
                bundle.putString("my_order_type", "orderfulfill");//我的-已完成订单
                intent.putExtras(bundle);
                startIntent(mActivity, intent, MyOrderInfoActivity.class);
            }
        } else if ("0".equals(bean.getState())) {
            if (StringUtil.isNotEmpty(bean.getMsg())) {
                showToast(bean.getMsg());
            } else {
                showToast(getString(R.string.get_failed_information));
            }
            // Failure closes only the pull-down indicator, with code 1.
            if (layoutRefresh != null) {
                layoutRefresh.refreshFinish(1);
            }
        }
    }

    @Override
    protected void networkErrorData(boolean isOnCallback) {
        super.networkErrorData(isOnCallback);
        // Both indicators are closed with code 1, whichever request failed.
        if (layoutRefresh != null) {
            layoutRefresh.refreshFinish(1);
        }
        if (layoutRefresh != null) {
            layoutRefresh.loadmoreFinish(1);
        }
    }


    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The unchecked cast holds because both messages sent carry a list from loadData.
            List<MineOrderBean> obj = (List<MineOrderBean>) msg.obj;
            switch (msg.what) {
                case AppConstant.APP_LOAD_FIRST_PAGE:
                    // Only the first page toggles between the list and notFound; appended pages
                    // leave visibility alone.
                    if (obj.size() == 0) {
                        orderList.setVisibility(View.GONE);
                        notFound.setVisibility(View.VISIBLE);
                    } else {
                        orderList.setVisibility(View.VISIBLE);
                        notFound.setVisibility(View.GONE);
                    }
                    // Clear and addAll keep the list instance the adapter already holds.
                    orderBeanList.clear();
                    orderBeanList.addAll(obj);
                    orderAdapter.setData(orderBeanList);
                    orderAdapter.notifyDataSetChanged();
                    break;
                case AppConstant.APP_LOAD_MORE_PAGE:
                    orderBeanList.addAll(obj);
                    orderAdapter.setData(orderBeanList);
                    orderAdapter.notifyDataSetChanged();
                    break;
            }

        }
    };


}
