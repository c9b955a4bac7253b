/*
 * Shows the paged list of orders awaiting receipt and lets the user finish an order or open its
 * details. Every request goes through universalRequestMethod, and the base class hands successful
 * replies to networkCorrectData. That method routes each reply by the ukey mode set just before
 * the request: first page, next page, finish-order, or detail (-1). Parsed pages are posted to
 * mHandler, which replaces or appends to orderBeanList, the same list the adapter shows. onResume
 * reloads page 0 on every resume, and the fragment stays registered with MineFragmentManager from
 * bindLayout until onDestroyView.
 */
package com.mitatia.business.mitatia.c_mine.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.mitatia.business.mitatia.c_mine.adapter.ReceiptAdapter;
import com.mitatia.business.mitatia.c_mine.bean.MineOrderBean;
import com.mitatia.business.mitatia.c_mine.manager.MineFragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe:待收货
 */

public class ReceiptFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener {

    private View viewRoot;
    private View orderList;
    private View notFound;
    private PullableListView pullListview;
    private PullToRefreshLayout layoutRefresh;

    private Context mActivity;
    private ReceiptAdapter orderAdapter;

    private int totalPage = 0;//总页数
    private int currentPage = 0;//当前页数
    /**
     * Mode flag shared by every request and its reply; networkCorrectData reads it to choose a
     * branch, so each request path sets it to its own value.
     */
    private int ukey = 0;
    /**
     * True from initData until the first pull-to-refresh; while true, a first-page reply skips
     * refreshFinish, because those loads were not started by the pull gesture.
     */
    private boolean firstRefresh = false;
    /**
     * ukey value that marks a finish-order request; it only has to differ from the two page-load
     * constants and from -1 so its reply is told apart.
     */
    private static final int AUDIT_INFOR_ORDER_STATUS = 8449;

    private List<MineOrderBean> orderBeanList;//订单bean集合

    /**
     * Order last passed to the finish callback; its fID picks the row to drop once the finish
     * reply succeeds.
     */
    private MineOrderBean mBean;

    @Override
    protected View bindLayout(LayoutInflater inflater, ViewGroup container) {
        mActivity = getActivity();
        viewRoot = inflater.inflate(R.layout.activity_my_oblig_order_list, container, false);
        MineFragmentManager mineFragmentManager = MineFragmentManager.getInstance();
        mineFragmentManager.addFragment(this);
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
    public void onResume() {
        super.onResume();
        // Resuming restarts from page 0 in first-page mode, so coming back from the detail screen
        // replaces the list with fresh server rows.
        ukey = AppConstant.APP_LOAD_FIRST_PAGE;
        addLoadMoreData(0);

    }

    //定义handler
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<MineOrderBean> beans = (List<MineOrderBean>) msg.obj;
            switch (msg.what) {
                case AppConstant.APP_LOAD_FIRST_PAGE:
                    if (beans.size() == 0) {
                        orderList.setVisibility(View.GONE);
                        notFound.setVisibility(View.VISIBLE);
                    } else {
                        orderList.setVisibility(View.VISIBLE);
                        notFound.setVisibility(View.GONE);
                    }
                    // Clearing and refilling keeps the one list instance the adapter was built
                    // with and that onItemClick indexes into by position.
                    orderBeanList.clear();
                    orderBeanList.addAll(beans);
                    orderAdapter.setData(orderBeanList);
                    orderAdapter.notifyDataSetChanged();

                    break;
                case AppConstant.APP_LOAD_MORE_PAGE:
                    orderBeanList.addAll(beans);
                    orderAdapter.setData(orderBeanList);
                    orderAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        orderBeanList = new ArrayList<>();
        LogUtil.i(orderBeanList.toString());
        orderAdapter = new ReceiptAdapter(mActivity, orderBeanList, glideUtils);
        pullListview.setAdapter(orderAdapter);
        ukey = AppConstant.APP_LOAD_FIRST_PAGE;
        firstRefresh = true;

        orderAdapter.setCallBack(new ReceiptAdapter.CallBackListener() {
            @Override
            public void callPhone(MineOrderBean bean) {
                // The request sends the order's fBillNo, while the later removal matches rows on
                // mBean's fID.
                mBean = bean;
                Map<String, Object> map = new HashMap<>();
                map.put("appId", getString(R.string.app_appid));
                map.put("ukey", SharePrefUtil.getString(mActivity, "loging_ukey", ""));
                map.put("fBillNo", bean.getfBillNo());

                ukey = AUDIT_INFOR_ORDER_STATUS;
                universalRequestMethod(map, "http://203.0.113.10:8082/business/purOrder/finishOrderInfor.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
            }
        });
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
        MineFragmentManager.getInstance().removeFragment(this);

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", getString(R.string.app_appid));
        map.put("ukey", SharePrefUtil.getString(mActivity, "loging_ukey", ""));
        map.put("fID", orderBeanList.get(position).getfID());
        // -1 matches none of the other modes, so the reply falls through to the branch that opens
        // MyOrderInfoActivity.
        ukey = -1;
        universalRequestMethod(map, "http://203.0.113.10:8082/business/purOrder/purOrderInfo.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
    }

    //下拉刷新
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        addLoadMoreData(0);
        firstRefresh = false;
        ukey = AppConstant.APP_LOAD_FIRST_PAGE;
    }

    //上拉加载
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Pages are zero-based because the first load asks for page 0. Example: totalPage 3 and
        // currentPage 1 give nextPage 2, which is below 3, so page 2 is requested; with
        // currentPage 2, nextPage 3 is not below 3, so loadmoreFinish(2) ends the gesture without
        // a request.
        int nextPage = currentPage + 1;
        if (nextPage < totalPage) {
            ukey = AppConstant.APP_LOAD_MORE_PAGE;
            addLoadMoreData(nextPage);
        } else {
            pullToRefreshLayout.loadmoreFinish(2);
        }
    }

    private void addLoadMoreData(int pageNo) {
        Map<String, Object> mapOrder = new HashMap<>();
        mapOrder.put("appId", getString(R.string.app_appid));
        mapOrder.put("ukey", SharePrefUtil.getString(mActivity, "loging_ukey", ""));
        mapOrder.put("pageNo", pageNo);
        mapOrder.put("pageSize", AppConstant.APP_PAGESIZE_NUMBER);
        universalRequestMethod(mapOrder, "http://203.0.113.10:8082/business/purOrder/waitReceivedOrderList.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
    }

    /**
     * Turns the reply's data string into order beans and, as a side effect, overwrites totalPage
     * and currentPage, which onLoadMore reads next. A non-numeric page value makes
     * Integer.parseInt throw NumberFormatException. An empty list string yields an empty list,
     * which on a first page shows the not-found view.
     */
    private List<MineOrderBean> loadData(String header) throws BizException {
        PageLoadMoreBean loadMoreBean = PageLoadMoreBean.getBean(header);
        List<MineOrderBean> listBean = new ArrayList<>();
        totalPage = Integer.parseInt(loadMoreBean.getTotalPage());
        currentPage = Integer.parseInt(loadMoreBean.getCurrentPage());
        String loadList = loadMoreBean.getList();
        if (StringUtil.isNotEmpty(loadList)) {
            JsonArray moreArray = new JsonParser().parse(loadList).getAsJsonArray();
            for (int i = 0; i < moreArray.size(); i++) {
                listBean.add(MineOrderBean.getBean(moreArray.get(i).toString()));
            }
        }
        return listBean;
    }


    @Override
    protected void universalRequestMethod(Map<String, Object> map, String url, int alertType, int requestType) {
        super.universalRequestMethod(map, url, alertType, requestType);
    }

    @Override
    protected void networkCorrectData(BeanHead bean) throws BizException {
        super.networkCorrectData(bean);
        // "1" is success and "0" a server-side failure; any other state leaves the screen as it
        // is.
        if ("1".equals(bean.getState())) {
            if (ukey == AppConstant.APP_LOAD_FIRST_PAGE) {//下拉刷新使用的
                Message msg = new Message();
                msg.obj = loadData(bean.getData());
                msg.what = AppConstant.APP_LOAD_FIRST_PAGE;
                mHandler.sendMessage(msg);
                //关闭加载动画
                if (!firstRefresh) {
                    layoutRefresh.refreshFinish(0);
                }
            } else if (ukey == AppConstant.APP_LOAD_MORE_PAGE) {//上啦加载更多使用的
                Message msg = new Message();
                msg.obj = loadData(bean.getData());
                msg.what = AppConstant.APP_LOAD_MORE_PAGE;
                mHandler.sendMessage(msg);
                layoutRefresh.loadmoreFinish(0);
            } else if (ukey == AUDIT_INFOR_ORDER_STATUS) {
                //订单完成，从列表移除并局部刷新
                for (MineOrderBean mineOrder : orderBeanList) {
                    // The break right after remove stops the for-each before its iterator moves
                    // on. Only the first row whose fID matches is dropped, and if none matches the
                    // list is unchanged but still re-sent to the adapter.
                    if (mineOrder.getfID().equals(mBean.getfID())) {
                        orderBeanList.remove(mineOrder);
                        break;
                    }
                }
                orderAdapter.setData(orderBeanList);
                orderAdapter.notifyDataSetChanged();
            } else {//点击item，跳转详情
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The detail screen gets the raw reply data plus the tag "receipt", which names
                // the list it was opened from.
                bundle.putString("my_order_info", bean.getData());
                bundle.putString("my_order_type", "receipt");
                intent.putExtras(bundle);
                startIntent(mActivity, intent, MyOrderInfoActivity.class);
            }
        } else if ("0".equals(bean.getState())) {
            if (StringUtil.isNotEmpty(bean.getMsg())) {
                showToast(bean.getMsg());
            } else {
                showToast(getString(R.string.get_failed_information));
            }
            // Guards the case where layoutRefresh has not been bound yet; 1 is the failure code,
            // as opposed to 0 on success.
            if (layoutRefresh != null) {
                layoutRefresh.refreshFinish(1);
            }
        }
    }

    @Override
    protected void networkErrorData(boolean isOnCallback) {
        super.networkErrorData(isOnCallback);
        if (layoutRefresh != null) {
            layoutRefresh.refreshFinish(1);
        }
    }
}
