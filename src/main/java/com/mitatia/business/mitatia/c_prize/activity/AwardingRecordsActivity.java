/*
 * Shows redeemed prize records in a paged list with pull-to-refresh and load-more. The first page
 * comes from the "award_record_info" extra; loadData parses it and also updates totalPage and
 * currentPage. Later pages are requested with getData. The ukey field records whether the pending
 * request is a refresh or a load-more, and both network callbacks use it to decide how to merge
 * the data and which PullToRefreshLayout finish call to make. Parsed pages are posted to mHandler,
 * which replaces or appends to listAll, the one list shared with the adapter.
 */
package com.mitatia.business.mitatia.c_prize.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltevik.baseview.BaseActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.firstlevel.BeanHead;
import com.meltevik.ht.bean.firstlevel.PageLoadMoreBean;
import com.meltevik.ht.overall.ExitApplication;
import com.meltevik.ht.utils.SharePrefUtil;
import com.meltevik.ht.utils.StringUtil;
import com.meltevik.ht.view.pulltorefreshView.PullToRefreshLayout;
import com.meltevik.ht.view.pulltorefreshView.PullableListView;
import com.meltevik.library.AppConstant;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_prize.adapter.AwardingAdapter;
import com.mitatia.business.mitatia.c_prize.bean.AwardingBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已兑奖记录页面
 *
 */

public class AwardingRecordsActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {

    /**
     * 返回按钮
     */
    private ImageView baseBack;
    /**
     * 页头标题
     */
    private TextView baseTitle;
    /**
     * 列表总布局
     */
    private PullToRefreshLayout awardingLay;
    /**
     * 列表
     */
    private PullableListView awardingLv;
    /**
     * 适配器
     */
    private AwardingAdapter adapter;
    /**
     * 页面管理
     */
    private ExitApplication exitApplication;
    /**
     * 总页数
     */
    private int totalPage = 0;
    /**
     * 当前页数
     */
    private int currentPage = 0;
    /**
     * 当前请求类型（2082刷新 / 1296加载更多）
     */
    private int ukey = 0;
    /**
     * 刷新标识
     */
    private boolean firstRefresh = false;
    /**
     * 所有的数据集合
     */
    private List<Object> listAll;
    /**
     * A no-argument Handler binds to the looper of the thread that creates the activity. List
     * changes therefore run there, one message at a time. msg.obj must be a List<AwardingBean>,
     * and any other what value is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<AwardingBean> pageBeans = (List<AwardingBean>) msg.obj;
            switch (msg.what) {
                case AppConstant.APP_LOAD_MORE_PAGE:
                    // Appending keeps the earlier pages. For example, two pages of 10 records give
                    // 20 rows.
                    listAll.addAll(pageBeans);
                    adapter.setData(listAll);
                    adapter.notifyDataSetChanged();
                    break;
                case AppConstant.APP_LOAD_FIRST_PAGE:
                    // Clearing first means a refresh replaces every loaded page with the new first
                    // page.
                    listAll.clear();
                    listAll.addAll(pageBeans);
                    adapter.setData(listAll);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected int getLayoutId() {
        exitApplication = ExitApplication.getInstance();
        exitApplication.addActivity(this);
        return R.layout.awarding_records_activity;
    }

    @Override
    protected void initView() {
        $(R.id.awarding_records_il).setBackgroundResource(R.color.loging_selecter_backgroutd_color);
        baseBack = $(R.id.iv_base_back);
        baseTitle = $(R.id.tv_base_title);
        awardingLay = $(R.id.awarding_records_view);
        awardingLv = $(R.id.awarding_records_lv);
    }

    @Override
    protected void initData() throws BizException {
        baseBack.setImageDrawable(getResources().getDrawable(R.mipmap.regist_back));
        baseTitle.setText(getString(R.string.auction_awarding_records));
        final Bundle extras = getIntent().getExtras();
        String awardInfo = extras.getString("award_record_info");
        // listAll is created here, so initData must run before any handler message arrives, or
        // addAll would hit a null list.
        listAll = new ArrayList<>();
        listAll.clear();
        // Seeding from the extra sets totalPage and currentPage, so onLoadMore can compute the
        // next page before any request has been made.
        listAll.addAll(loadData(awardInfo));
        adapter = new AwardingAdapter(this, listAll);
        awardingLv.setAdapter(adapter);
        // firstRefresh stays true until the first pull gesture. Only after onRefresh clears it
        // does a first-page reply call refreshFinish(0).
        firstRefresh = true;
    }

    @Override
    protected void setListener() throws BizException {
        super.setListener();
        baseBack.setOnClickListener(this);
        awardingLay.setOnRefreshListener(this);
    }

    @Override
    protected void widgetClick(View v) throws BizException {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_base_back:
                exitApplication.finishActivity(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        exitApplication.finishActivity(this);
    }

    /**
     * Parses a page wrapper into beans. As a side effect it overwrites totalPage and currentPage,
     * which onLoadMore relies on. When StringUtil.isNotEmpty rejects the list string, an empty
     * list is returned.
     */
    private List<AwardingBean> loadData(String pageData) throws BizException {
        final PageLoadMoreBean loadMoreBean = PageLoadMoreBean.getBean(pageData);
        List<AwardingBean> listBean = new ArrayList<>();
        // Integer.parseInt throws NumberFormatException if either page value is null or not a
        // decimal integer.
        totalPage = Integer.parseInt(loadMoreBean.getTotalPage());
        currentPage = Integer.parseInt(loadMoreBean.getCurrentPage());
        String loadList = loadMoreBean.getList();
        if (StringUtil.isNotEmpty(loadList)) {
            JsonArray moreArray = new JsonParser().parse(loadList).getAsJsonArray();
            for (int i = 0; i < moreArray.size(); i++) {
                listBean.add(AwardingBean.getBean(moreArray.get(i).toString()));
            }
        }
        return listBean;
    }

    private void getData(int pageNo) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", getString(R.string.app_appid));
        map.put("ukey", SharePrefUtil.getString(AwardingRecordsActivity.this, "loging_ukey", ""));
        // pageNo is sent as given; refresh passes 0, so page numbering here starts at 0.
        map.put("pageNo", pageNo);
        map.put("pageSize", AppConstant.APP_PAGESIZE_NUMBER);
        universalRequestMethod(map, "http://203.0.113.10:8082/business/prizeCash/records.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Refresh always asks for page 0. ukey is set so the reply is handled as a first page and
        // replaces listAll.
        getData(0);
        firstRefresh = false;
        ukey = AppConstant.APP_LOAD_FIRST_PAGE;
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Example: with currentPage 2 and totalPage 4, page 3 is requested. With totalPage 3,
        // nextPage 3 is not below 3, so no request is sent. This bound matches pages numbered from
        // 0.
        int nextPage = currentPage + 1;
        if (nextPage < totalPage) {
            getData(nextPage);
            ukey = AppConstant.APP_LOAD_MORE_PAGE;
        } else {
            // No request is sent and ukey is left unchanged. The gesture is ended right away with
            // status 2.
            pullToRefreshLayout.loadmoreFinish(2);
        }
    }

    @Override
    protected void networkErrorData(boolean isOnCallback) {
        super.networkErrorData(isOnCallback);
        // The null check covers errors that arrive before initView has looked up the layout.
        if (awardingLay != null) {
            // Any ukey other than load-more, including the initial 0, ends the refresh gesture. A
            // failed request therefore always closes whichever indicator is showing, with status
            // 1.
            if (ukey == AppConstant.APP_LOAD_MORE_PAGE) {
                awardingLay.loadmoreFinish(1);
            } else {
                awardingLay.refreshFinish(1);
            }
        }
    }

    @Override
    protected void networkCorrectData(BeanHead bean) throws BizException {
        super.networkCorrectData(bean);
        if ("1".equals(bean.getState())) {
            if (ukey == AppConstant.APP_LOAD_FIRST_PAGE) {
                Message msg = new Message();
                // loadData runs here, before the message is sent. It updates currentPage and
                // totalPage immediately, while the list itself only changes once the handler runs.
                msg.obj = loadData(bean.getData());
                msg.what = AppConstant.APP_LOAD_FIRST_PAGE;
                mHandler.sendMessage(msg);
                if (!firstRefresh) {
                    awardingLay.refreshFinish(0);
                }
            } else if (ukey == AppConstant.APP_LOAD_MORE_PAGE) {
                Message msg = new Message();
                msg.obj = loadData(bean.getData());
                msg.what = AppConstant.APP_LOAD_MORE_PAGE;
                mHandler.sendMessage(msg);
                // loadmoreFinish(0) is called straight after sending the message, so the gesture
                // ends before the handler has appended the new rows.
                awardingLay.loadmoreFinish(0);
            }
        } else if ("0".equals(bean.getState())) {
            networkErrorData(false); // 被拒绝时也结束下拉刷新/上拉加载
            if (StringUtil.isNotEmpty(bean.getMsg())) {
                // After the error path closes the indicator, the server's reason is shown, or the
                // get_failed_information string when the message is empty.
                showToast(bean.getMsg());
            } else {
                showToast(getString(R.string.get_failed_information));
            }
        }
    }
}
