/*
 * Shows a paged, pull-to-refresh list of push messages and sends a tapped message on to an order,
 * prize or shop screen. Every server call goes through the inherited universalRequestMethod, and
 * its reply arrives in networkCorrectData. The ukey field is set around each request so that
 * networkCorrectData can tell a first page, a further page, a shop lookup and an order lookup
 * apart. Page replies are parsed by loadData, which also updates totalPage and currentPage, and
 * are then posted to mHander. mHander replaces or extends mList and refreshes the adapter. Shop
 * and order replies open another activity and close this one through ExitApplication.
 */
package com.mitatia.business.mitatia.c_mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltevik.baseview.BaseActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.firstlevel.BeanHead;
import com.meltevik.ht.bean.firstlevel.PageLoadMoreBean;
import com.meltevik.ht.overall.ExitApplication;
import com.meltevik.ht.utils.LogUtil;
import com.meltevik.ht.utils.SharePrefUtil;
import com.meltevik.ht.utils.StringUtil;
import com.meltevik.ht.view.pulltorefreshView.PullToRefreshLayout;
import com.meltevik.ht.view.pulltorefreshView.PullableListView;
import com.meltevik.library.AppConstant;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_mine.adapter.MessageCenterAdapter;
import com.mitatia.business.mitatia.c_mine.bean.MessageCenterBean;
import com.mitatia.business.mitatia.c_mine.bean.ShopListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心
 */
public class MessageCenterActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    private PullableListView pullList;
    private PullToRefreshLayout pullLayout;
    private List<MessageCenterBean> mList;
    private ExitApplication exitApplication;
    private MessageCenterAdapter messageAdapter;
    private ImageView baseBack;
    private TextView baseTitle;

    /**
     * Page counters copied from the latest page reply by loadData; onLoadMore compares currentPage
     * + 1 with totalPage to decide whether another page exists.
     */
    private int totalPage = 0;
    private int currentPage = 0;
    /**
     * Tag for the pending request that networkCorrectData reads to choose its branch; it is
     * separate from the "ukey" request parameter, which is the login key saved under
     * "loging_ukey".
     */
    private int ukey = 0;
    /**
     * Request tags for the shop lookup and the order-detail lookup started from onItemClick.
     */
    private final int MINE_FRAGMENT_STORE_CODE = 37121;
    private final int MINE_FRAGMENT_ORDER_CODE = 37122;
    /**
     * True only for the load started in initData; while it is true, the first-page reply skips
     * refreshFinish because no pull-down gesture is pending.
     */
    private boolean firstRefresh = false;

    @Override
    protected int getLayoutId() throws BizException {
        // Adds this screen to the ExitApplication registry, which the later finishActivity calls
        // use to close it.
        exitApplication = ExitApplication.getInstance();
        exitApplication.addActivity(this);
        return R.layout.layout_message_center;
    }

    @Override
    protected void initView() throws BizException {
        $(R.id.message_il).setBackgroundResource(R.color.loging_selecter_backgroutd_color);
        baseBack = $(R.id.iv_base_back);
        baseTitle = $(R.id.tv_base_title);
        pullLayout = $(R.id.my_order_view);
        pullList = $(R.id.my_order_lv);
    }

    @Override
    protected void setListener() throws BizException {
        super.setListener();
        baseBack.setOnClickListener(this);
        pullLayout.setOnRefreshListener(this);
        pullList.setOnItemClickListener(this);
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
    protected void initData() throws BizException {
        baseTitle.setText(getString(R.string.info_message_center));
        baseBack.setImageDrawable(getResources().getDrawable(R.mipmap.regist_back));
        pullList.setBackgroundResource(R.color.regist_background_color);

        // The adapter is built on mList, the same list the handler later clears and refills, so
        // notifyDataSetChanged picks up the new rows.
        mList = new ArrayList<>();
        messageAdapter = new MessageCenterAdapter(this, mList);
        pullList.setAdapter(messageAdapter);
        // Page 0 is fetched as a first page, so its reply replaces the list rather than appending
        // to it.
        ukey = AppConstant.APP_LOAD_FIRST_PAGE;
        firstRefresh = true;
        getData(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        exitApplication.finishActivity(this);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Reloads from page 0 as a first page; clearing firstRefresh makes that reply close the
        // pull-down indicator with refreshFinish(0).
        getData(0);
        firstRefresh = false;
        ukey = AppConstant.APP_LOAD_FIRST_PAGE;
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Example: with currentPage 2 and totalPage 3, index 3 is not below 3, so no request is
        // sent and loadmoreFinish(2) closes the footer; with totalPage 4, page 3 is requested and
        // appended.
        int index = currentPage + 1;
        if (index < totalPage) {
            ukey = AppConstant.APP_LOAD_MORE_PAGE;
            getData(index);
        } else {
            pullToRefreshLayout.loadmoreFinish(2);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageCenterBean messageBean = mList.get(position);
        // The message type picks the action: an order message fetches that order by its fMsgfId, a
        // prize message opens ApplyTakeNotesActivity with that id, and a shop message fetches the
        // shops of the logged-in user; any other type does nothing.
        if ("orderInfor".equals(messageBean.getMsgType())) {
            Map<String, Object> map = new HashMap<>();
            map.put("appId", getString(R.string.app_appid));
            map.put("ukey", SharePrefUtil.getString(this, "loging_ukey", ""));
            map.put("fID", messageBean.getfMsgfId());
            ukey = MINE_FRAGMENT_ORDER_CODE;//请求消息中物品信息
            universalRequestMethod(map, "http://203.0.113.10:8082/business/purOrder/purOrderInfo.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
        } else if ("prizeInfor".equals(messageBean.getMsgType())) {
            Intent intent = new Intent();
            intent.putExtra("shopId_take", messageBean.getfMsgfId());
            intent.setClass(this, ApplyTakeNotesActivity.class);
            startActivity(intent);
            exitApplication.finishActivity(this);
        } else if ("shopInfor".equals(messageBean.getMsgType())) {
            Map<String, Object> map_shop = new HashMap<>();
            map_shop.put("appId", getString(R.string.app_appid));
            map_shop.put("ukey", SharePrefUtil.getString(this, "loging_ukey", ""));
            ukey = MINE_FRAGMENT_STORE_CODE;//请求店铺信息
            universalRequestMethod(map_shop, "http://203.0.113.10:8082/business/shop/shopInfoByUkey.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
        }
    }

    /**
     * Applies parsed pages on the thread whose looper was current when this field was created;
     * msg.what chooses between replacing mList (first page) and extending it (later page).
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<MessageCenterBean> mSBean = (List<MessageCenterBean>) msg.obj;
            switch (msg.what) {
                case AppConstant.APP_LOAD_FIRST_PAGE:
                    mList.clear();
                    mList.addAll(mSBean);
                    messageAdapter.setData(mList);
                    messageAdapter.notifyDataSetChanged();
                    break;
                case AppConstant.APP_LOAD_MORE_PAGE:
                    mList.addAll(mSBean);
                    messageAdapter.setData(mList);
                    messageAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * 消息中心的列表数据
     *
     * @param number 要加载的当前的页面号码
     */
    private void getData(int number) {
        // Builds the paged list request: pageSize comes from AppConstant, pageNo is passed as
        // given with the first page being 0, and the app id and stored login key are added.
        Map<String, Object> map = new HashMap<>();
        map.put("appId", getString(R.string.app_appid));
        map.put("ukey", SharePrefUtil.getString(this, "loging_ukey", ""));
        map.put("pageSize", AppConstant.APP_PAGESIZE_NUMBER);
        map.put("pageNo", number);
        universalRequestMethod(map, "http://203.0.113.10:8082/business/pushmessage/getpushmsglist.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
    }

    @Override
    protected void universalRequestMethod(Map<String, Object> map, String subUrl, int alertType, int wayCode) {
        super.universalRequestMethod(map, subUrl, alertType, wayCode);
    }

    @Override
    protected void networkCorrectData(BeanHead bean) throws BizException {
        super.networkCorrectData(bean);
        // State "1" means success, and ukey picks the branch; state "0" shows the server message
        // or a stock failure text and closes the load-more footer with code 1.
        if ("1".equals(bean.getState())) {
            if (ukey == AppConstant.APP_LOAD_FIRST_PAGE) {
                Message msg = new Message();
                try {
                    // loadData also overwrites totalPage and currentPage before the rows reach the
                    // handler.
                    msg.obj = loadData(bean.getData());
                    msg.what = AppConstant.APP_LOAD_FIRST_PAGE;
                } catch (Exception e) {
                    LogUtil.getInstance().printException(e);
                }
                // List changes are made in handleMessage, not here.
                mHander.sendMessage(msg);
                if (!firstRefresh) {
                    pullLayout.refreshFinish(0);
                }
            } else if (ukey == AppConstant.APP_LOAD_MORE_PAGE) {
                Message msg = new Message();
                try {
                    msg.obj = loadData(bean.getData());
                    msg.what = AppConstant.APP_LOAD_MORE_PAGE;
                } catch (Exception e) {
                    LogUtil.getInstance().printException(e);
                }
                mHander.sendMessage(msg);
                // A further page always closes the load-more footer with code 0 once its message
                // is posted.
                pullLayout.loadmoreFinish(0);
            } else if (ukey == MINE_FRAGMENT_STORE_CODE) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                if (StringUtil.isEmpty(bean.getData())) {
                    bundle.putString("stores_info_mine", bean.getData());
                    intent.putExtras(bundle);
                    startIntent(this, intent, ListStoresInfoActivity.class);
                    exitApplication.finishActivity(this);
                } else {
                    try {
                        JsonParser parser = new JsonParser();
                        JsonArray arrary = parser.parse(bean.getData()).getAsJsonArray();
                        // A reply holding anything other than exactly one shop goes to the shop
                        // list screen with the raw data under "stores_info_mine".
                        if (arrary.size() != 1) {
                            bundle.putString("stores_info_mine", bean.getData());
                            intent.putExtras(bundle);
                            startIntent(this, intent, ListStoresInfoActivity.class);
                            exitApplication.finishActivity(this);
                        } else {
                            ShopListBean shopInfoBean = ShopListBean.getBean(arrary.get(0).toString());
                            // For a single shop, status addNew, submit, reject or disable opens
                            // the list screen, and audit opens the single-shop screen under the
                            // key "store_info_mine"; any other status opens nothing and leaves
                            // this screen open.
                            if (shopInfoBean.getfStatus().equals("addNew") || shopInfoBean.getfStatus().equals("submit") || shopInfoBean.getfStatus().equals("reject") || shopInfoBean.getfStatus().equals("disable")) {
                                bundle.putString("stores_info_mine", bean.getData());
                                intent.putExtras(bundle);
                                startIntent(this, intent, ListStoresInfoActivity.class);
                                exitApplication.finishActivity(this);
                            } else if (shopInfoBean.getfStatus().equals("audit")) {
                                bundle.putString("store_info_mine", bean.getData());
                                intent.putExtras(bundle);
                                startIntent(this, intent, StoresInfoActivity.class);
                                exitApplication.finishActivity(this);
                            }
                            LogUtil.i(shopInfoBean.toString());
                        }
                    } catch (Exception e) {
                        LogUtil.getInstance().printException(e);
                    }
                }
            } else if (ukey == MINE_FRAGMENT_ORDER_CODE) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The raw order data and the type "orderfulfill" are handed to
                // MyOrderInfoActivity.
                bundle.putString("my_order_info", bean.getData());
                bundle.putString("my_order_type", "orderfulfill");
                intent.putExtras(bundle);
                startIntent(this, intent, MyOrderInfoActivity.class);
                exitApplication.finishActivity(this);
            }
        } else if ("0".equals(bean.getState())) {
            if (StringUtil.isNotEmpty(bean.getMsg())) {
                showToast(bean.getMsg());
            } else {
                showToast(getString(R.string.get_failed_information));
            }
            if (pullLayout != null) {
                pullLayout.loadmoreFinish(1);
            }
        }
    }

    @Override
    protected void networkErrorData(boolean isOnCallback) {
        super.networkErrorData(isOnCallback);
        // A failed request closes the load-more footer with code 1, the same code used for a state
        // "0" reply.
        pullLayout.loadmoreFinish(1);
    }

    /**
     * Parses a page reply: PageLoadMoreBean carries totalPage, currentPage and the rows as a JSON
     * array string, and each element of that array becomes one MessageCenterBean. An empty list
     * string yields an empty list. A non-numeric page count makes parseInt throw
     * NumberFormatException, which both callers catch and log.
     */
    private List<MessageCenterBean> loadData(String loginHead) throws BizException {
        PageLoadMoreBean loadMoreBean = PageLoadMoreBean.getBean(loginHead);
        List<MessageCenterBean> listBean = new ArrayList<>();
        totalPage = Integer.parseInt(loadMoreBean.getTotalPage());
        currentPage = Integer.parseInt(loadMoreBean.getCurrentPage());
        String loadList = loadMoreBean.getList();
        if (StringUtil.isNotEmpty(loadList)) {
            JsonParser jsonParser = new JsonParser();
            JsonArray moreArray = jsonParser.parse(loadList).getAsJsonArray();
            for (int i = 0; i < moreArray.size(); i++) {
                listBean.add(MessageCenterBean.getBean(moreArray.get(i).toString()));
            }
        }
        return listBean;
    }
}
