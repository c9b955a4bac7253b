/*
 * Lists the prize stock of one shop, whose id arrives in the shopId_Inventory extra, in a paged
 * pull-to-refresh list. getData posts a page request. networkCorrectData parses the reply with
 * loadData, which also updates totalPage and currentPage, and hands the rows to mHandler. mHandler
 * replaces the list for a first-page reply or appends to it for a load-more reply. The shared ukey
 * field tells which of the two a reply belongs to. firstRefresh keeps the initial load from
 * calling refreshFinish, since no pull gesture started it.
 */
package com.mitatia.business.mitatia.c_mine.activity;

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
import com.mitatia.business.mitatia.c_mine.bean.PrizeInventoryBean;
import com.mitatia.business.mitatia.c_prize.adapter.AwardingAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能:奖品库存
 */
public class PrizeInventoryActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {

    private PullableListView awardingLv;
    private ImageView baseBack;
    private TextView baseTitle, promMessage;
    private PullToRefreshLayout awardingLay;
    private ExitApplication exitApplication;
    private AwardingAdapter adapter;
    /**
     * Both counters are taken from the last reply. Pages count from 0, since the first request
     * asks for page 0.
     */
    private int totalPage = 0;
    private int currentPage = 0;
    private List<Object> listAll;
    /**
     * Tells networkCorrectData whether the pending reply is a first page or a further page.
     */
    private int ukey = 0;
    private String shopId;
    /**
     * True only for the load started in initData; onRefresh clears it.
     */
    private boolean firstRefresh = false;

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
        promMessage = $(R.id.prompt_message_tv);
    }

    @Override
    protected void initData() {
        //获取店铺ID
        shopId = getIntent().getStringExtra("shopId_Inventory");
        baseBack.setImageDrawable(getResources().getDrawable(R.mipmap.regist_back));
        baseTitle.setText(getString(R.string.prize_inventory_album));
        listAll = new ArrayList<>();
        listAll.clear();
        adapter = new AwardingAdapter(this, this.listAll);
        awardingLv.setAdapter(adapter);
        firstRefresh = true;
        ukey = AppConstant.APP_LOAD_FIRST_PAGE;
        getData(0);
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
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        exitApplication.finishActivity(this);
    }

    //数据请求
    @Override
    protected void universalRequestMethod(Map<String, Object> map, String url, int alertType, int requestType) {
        super.universalRequestMethod(map, url, alertType, requestType);
    }

    //网络请求成功抽象方法
    @Override
    protected void networkCorrectData(BeanHead bean) throws BizException {
        super.networkCorrectData(bean);
        if ("1".equals(bean.getState())) {
            if (ukey == AppConstant.APP_LOAD_FIRST_PAGE) {
                // loadData runs here on the calling thread before the message is sent, so the page
                // counters are already updated when mHandler receives the rows.
                Message msg = new Message();
                msg.obj = loadData(bean.getData());
                msg.what = AppConstant.APP_LOAD_FIRST_PAGE;
                mHandler.sendMessage(msg);
                // refreshFinish is called only after a pull-down, because the initial load has no
                // refresh gesture to end.
                if (!firstRefresh) {
                    awardingLay.refreshFinish(0);
                }
            } else if (ukey == AppConstant.APP_LOAD_MORE_PAGE) {
                Message msg = new Message();
                msg.obj = loadData(bean.getData());
                msg.what = AppConstant.APP_LOAD_MORE_PAGE;
                mHandler.sendMessage(msg);
                // Ends the load-more gesture with code 0 after a reply. onLoadMore uses code 2
                // when no page is left, and PullToRefreshLayout interprets both codes.
                awardingLay.loadmoreFinish(0);
            }

        } else if ("0".equals(bean.getState())) {
            if (StringUtil.isNotEmpty(bean.getMsg())) {
                showToast(bean.getMsg());
            } else {
                showToast(getString(R.string.get_failed_information));
            }
        }
    }

    //在主线程刷新列表
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<PrizeInventoryBean> beans = (List<PrizeInventoryBean>) msg.obj;
            switch (msg.what) {
                case AppConstant.APP_LOAD_FIRST_PAGE:
                    // An empty first page hides the list and shows the prompt. listAll is not
                    // cleared in that case, so earlier rows stay in it while hidden.
                    if (beans.size() <= 0) {
                        awardingLay.setVisibility(View.GONE);
                        promMessage.setVisibility(View.VISIBLE);
                    } else {
                        promMessage.setVisibility(View.GONE);
                        awardingLay.setVisibility(View.VISIBLE);
                        listAll.clear();
                        listAll.addAll(beans);
                        adapter.setData(listAll);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case AppConstant.APP_LOAD_MORE_PAGE:
                    // A further page is appended after the rows already held, in reply order.
                    listAll.addAll(beans);
                    adapter.setData(listAll);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    //下拉刷新
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull-down always asks for page 0 again. The reply then replaces the whole list.
        getData(0);
        firstRefresh = false;
        ukey = AppConstant.APP_LOAD_FIRST_PAGE;
    }

    //上拉加载
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // If currentPage is 0 and totalPage is 3, index 1 is below 3, so page 1 is requested. Once
        // currentPage is 2, index 3 is not below 3, so the gesture ends with code 2 and no request
        // is made.
        int index = currentPage + 1;
        if (index < totalPage) {
            getData(index);
            ukey = AppConstant.APP_LOAD_MORE_PAGE;
        } else {
            pullToRefreshLayout.loadmoreFinish(2);
        }
    }

    /**
     * 获取列表
     */
    private void getData(int number) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", getString(R.string.app_appid));
        map.put("ukey", SharePrefUtil.getString(this, "loging_ukey", ""));
        map.put("pageNo", number);
        map.put("fShopID", shopId);
        map.put("pageSize", AppConstant.APP_PAGESIZE_NUMBER);
        universalRequestMethod(map, "http://203.0.113.10:8082/business/prize/prizeProductStockList.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
    }

    private List<PrizeInventoryBean> loadData(String loginHead) throws BizException {
        PageLoadMoreBean loadMoreBean = PageLoadMoreBean.getBean(loginHead);
        List<PrizeInventoryBean> listBean = new ArrayList<>();
        // Integer.parseInt throws NumberFormatException for a null or non-numeric value. The
        // counters are updated even when the page holds no rows.
        totalPage = Integer.parseInt(loadMoreBean.getTotalPage());
        currentPage = Integer.parseInt(loadMoreBean.getCurrentPage());
        String loadList = loadMoreBean.getList();
        // A missing or empty list string yields an empty result. On a first page, that shows the
        // prompt instead of the list.
        if (StringUtil.isNotEmpty(loadList)) {
            JsonArray moreArray = new JsonParser().parse(loadList).getAsJsonArray();
            for (int i = 0; i < moreArray.size(); i++) {
                // Each array element is turned back into a JSON string and parsed by
                // PrizeInventoryBean.getBean.
                listBean.add(PrizeInventoryBean.getBean(moreArray.get(i).toString()));
            }
        }
        return listBean;
    }
}
