/*
 * Shows a paged, pull-to-refresh list of a shop's prize-claim applications and lets the user
 * cancel a pending application or confirm receipt of a prize through a dialog. Every request goes
 * through the inherited universalRequestMethod, and the single ukey field records which request
 * was sent last, so networkCorrectData can treat the reply as a first page, a next page, a
 * cancellation or a confirmation. Page replies are parsed by loadData, which also updates
 * totalPage and currentPage. The parsed list is posted to mHandler, which replaces or extends
 * orderBeanList and refreshes the adapter. Because ukey is shared, setting it for a new request
 * before an earlier reply arrives changes how that earlier reply is handled.
 */
package com.mitatia.business.mitatia.c_mine.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.mitatia.business.mitatia.c_mine.adapter.ApplyTakeNotesAdapter;
import com.mitatia.business.mitatia.c_mine.bean.ApplyTakeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 领奖申请记录
 */
public class ApplyTakeNotesActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener {

    /**
     * Request tags stored in ukey by the dialog's sure button and matched in networkCorrectData.
     * They must differ from the AppConstant paging values and from -1 so that each reply reaches
     * its own branch.
     */
    private final static int CANCEL_FOR_PRIZES_ORDER_STATUS = 0x2401;//取消领奖申请Code
    private final static int CONFIRM_RECEIVING_CODE = 0x2402;//确认收货Code

    private ImageView baseBack;
    private TextView baseTitle;

    private PullableListView pullListview;
    private PullToRefreshLayout layoutRefresh;
    private TextView applyMessage;

    //全局变量
    private String shopId;

    /**
     * Both values come from the latest page reply parsed in loadData. onLoadMore requests
     * currentPage + 1 only while it is below totalPage. Example: with totalPage 3 and currentPage
     * 2, index is 3, which is not below 3, so loadmoreFinish(2) ends loading without sending a
     * request.
     */
    private int totalPage = 0;
    private int currentPage = 0;
    /**
     * Tag of the request sent last: a paging constant, one of the two status codes, or -1 for an
     * item-detail request, which matches no branch.
     */
    private int ukey = 0;

    /**
     * True only for the initial load started in initData, so that reply skips refreshFinish
     * because the user never pulled; onRefresh clears it.
     */
    private boolean firstRefresh = false;

    /**
     * The same list object is handed to the adapter, and every update mutates it in place before
     * calling setData and notifyDataSetChanged.
     */
    private List<ApplyTakeBean> orderBeanList;
    private ApplyTakeNotesAdapter orderAdapter;
    /**
     * Item chosen in the adapter callback; the cancel or confirm reply finds its position again
     * with indexOf.
     */
    private ApplyTakeBean mApplyTakeBean;
    private ExitApplication exitApplication;

    @Override
    protected int getLayoutId() {

        // Registers this activity in the shared ExitApplication list; onDestroy and the back
        // button remove it with finishActivity.
        exitApplication = ExitApplication.getInstance();
        exitApplication.addActivity(this);
        return R.layout.activity_apply_take_notes_list;
    }

    @Override
    protected void initView() {

        $(R.id.address_apply_title).setBackgroundResource(R.color.loging_selecter_backgroutd_color);
        baseBack = $(R.id.iv_base_back);
        baseTitle = $(R.id.tv_base_title);
        pullListview = $(R.id.my_order_lv);
        layoutRefresh = $(R.id.my_order_view);
        applyMessage = $(R.id.apply_prompt_message_tv);

        pullListview.setDividerHeight(0);

    }

    @Override
    protected void initData() throws BizException {

        //获取上一个页面传过来的值，判断是否是领奖申请 或者领奖记录
        shopId = getIntent().getStringExtra("shopId_take");

        baseBack.setImageDrawable(getResources().getDrawable(R.mipmap.regist_back));
        baseTitle.setText(getString(R.string.product_application_record));

        // The adapter starts on an empty list and is filled when the first page reply reaches
        // mHandler.
        orderBeanList = new ArrayList<>();
        LogUtil.i(orderBeanList.toString());
        orderAdapter = new ApplyTakeNotesAdapter(ApplyTakeNotesActivity.this, orderBeanList, glideUtils);
        pullListview.setAdapter(orderAdapter);

        // firstRefresh and ukey are set before the call so that the reply is taken as a first page
        // without ending a pull indicator.
        firstRefresh = true;
        ukey = AppConstant.APP_LOAD_FIRST_PAGE;
        addLoadMoreData(0);

        // Runs when the adapter reports an action on an item. It only prepares the request body
        // and opens the dialog; nothing is sent unless the user confirms. The item's fStatus
        // becomes the dialog type: "0" means cancel and "1" means confirm receipt. Any other value
        // opens a dialog with no message, and its sure button only closes the dialog.
        orderAdapter.cancelsCallback(new ApplyTakeNotesAdapter.ConfirmsCallback() {
            @Override
            public void confirmsBack(ApplyTakeBean applyTakeBean) {

                mApplyTakeBean = applyTakeBean;
                Map<String, Object> map = new HashMap<>();
                map.put("appId", getString(R.string.app_appid));
                map.put("ukey", SharePrefUtil.getString(ApplyTakeNotesActivity.this, "loging_ukey", ""));
                map.put("fShopID", applyTakeBean.getfShopId());
                map.put("fID", applyTakeBean.getfID());
                showExitDialogApply(applyTakeBean.getfStatus(), map);
            }
        });

    }

    @Override
    protected void setListener() throws BizException {

        super.setListener();
        pullListview.setOnItemClickListener(this);
        layoutRefresh.setOnRefreshListener(this);

        // Clicks on the back button reach widgetClick through the base class.
        baseBack.setOnClickListener(this);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        exitApplication.finishActivity(this);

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

    /**
     * Requests details for the tapped item. ukey is set to -1, which no branch in
     * networkCorrectData handles, so a successful reply changes nothing in this list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Map<String, Object> map = new HashMap<>();
        map.put("appId", getString(R.string.app_appid));
        map.put("ukey", SharePrefUtil.getString(ApplyTakeNotesActivity.this, "loging_ukey", ""));
        map.put("fID", orderBeanList.get(position).getfID());

        ukey = -1;
        universalRequestMethod(map, "http://203.0.113.10:8082/business/purOrder/purOrderInfo.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
    }

    /**
     * Reloads page 0. Because firstRefresh is now false, the reply ends the pull indicator with
     * refreshFinish(0).
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

        addLoadMoreData(0);
        firstRefresh = false;
        ukey = AppConstant.APP_LOAD_FIRST_PAGE;
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

        int index = currentPage + 1;
        ukey = AppConstant.APP_LOAD_MORE_PAGE;
        if (index < totalPage) {
            addLoadMoreData(index);
        } else {
            pullToRefreshLayout.loadmoreFinish(2);
        }
    }

    /**
     * pageSize comes from AppConstant, and fShopID is sent even when shopId is null or empty. The
     * emptiness check picks which list endpoint answers.
     */
    private void addLoadMoreData(int pageNo) {

        Map<String, Object> mapOrder = new HashMap<>();
        mapOrder.put("appId", getString(R.string.app_appid));
        mapOrder.put("ukey", SharePrefUtil.getString(ApplyTakeNotesActivity.this, "loging_ukey", ""));
        mapOrder.put("pageNo", pageNo);
        mapOrder.put("pageSize", AppConstant.APP_PAGESIZE_NUMBER);
        mapOrder.put("fShopID", shopId);

        if (StringUtil.isEmpty(shopId)) {//点击进来记录 正在申请中的
            universalRequestMethod(mapOrder, "http://203.0.113.10:8082/business/prize/prizeApplyOnWayList.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
        } else {//点击进来记录 申请过的
            universalRequestMethod(mapOrder, "http://203.0.113.10:8082/business/prize/prizeApplyList.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
        }

    }

    /**
     * Reads the paging counters and turns each element of the JSON list string into an
     * ApplyTakeBean. An empty list string gives an empty result, which on a first page shows the
     * prompt text. Page fields that are not numeric make parseInt throw.
     */
    private List<ApplyTakeBean> loadData(String loginHead) throws BizException {

        PageLoadMoreBean loadMoreBean = PageLoadMoreBean.getBean(loginHead);
        List<ApplyTakeBean> listBean = new ArrayList<>();

        totalPage = Integer.parseInt(loadMoreBean.getTotalPage());
        currentPage = Integer.parseInt(loadMoreBean.getCurrentPage());

        String loadList = loadMoreBean.getList();

        if (StringUtil.isNotEmpty(loadList)) {
            JsonArray moreArray = new JsonParser().parse(loadList).getAsJsonArray();
            for (int i = 0; i < moreArray.size(); i++) {
                listBean.add(ApplyTakeBean.getBean(moreArray.get(i).toString()));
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

        // State "1" means success and "0" means failure with an optional message; any other state
        // is ignored here.
        if ("1".equals(bean.getState())) {

            if (ukey == AppConstant.APP_LOAD_FIRST_PAGE) {
                // The parsed list is handed to mHandler, which was created with the activity on
                // the main thread, so orderBeanList and the adapter are changed on that thread.
                Message msg = new Message();
                msg.obj = loadData(bean.getData());
                msg.what = AppConstant.APP_LOAD_FIRST_PAGE;
                mHandler.sendMessage(msg);
                if (!firstRefresh) {
                    layoutRefresh.refreshFinish(0);
                }
            } else if (ukey == AppConstant.APP_LOAD_MORE_PAGE) {

                Message msg = new Message();
                msg.obj = loadData(bean.getData());
                msg.what = AppConstant.APP_LOAD_MORE_PAGE;
                mHandler.sendMessage(msg);
                layoutRefresh.loadmoreFinish(0);

            } else if (ukey == CANCEL_FOR_PRIZES_ORDER_STATUS) {//取消订单

                // The changed item is swapped for a copy whose status is "3" at the same index, so
                // the row keeps its place while the adapter gets a new object.
                int index = orderBeanList.indexOf(mApplyTakeBean);
                orderBeanList.remove(index);
                ApplyTakeBean newBean = ApplyTakeBean.getBean(mApplyTakeBean);
                newBean.setfStatus("3");
                orderBeanList.add(index, newBean);
                orderAdapter.setData(orderBeanList);
                orderAdapter.notifyDataSetChanged();

            } else if (ukey == CONFIRM_RECEIVING_CODE) {//确认收货

                // Same swap as for a cancellation, but the copy's status is set to "2".
                int index = orderBeanList.indexOf(mApplyTakeBean);
                orderBeanList.remove(index);
                ApplyTakeBean newBean = ApplyTakeBean.getBean(mApplyTakeBean);
                newBean.setfStatus("2");
                orderBeanList.add(index, newBean);
                orderAdapter.setData(orderBeanList);
                orderAdapter.notifyDataSetChanged();
            }

        } else if ("0".equals(bean.getState())) {
            if (StringUtil.isNotEmpty(bean.getMsg())) {
                showToast(bean.getMsg());
            } else {
                showToast(getString(R.string.get_failed_information));
            }
        }

    }

    @Override
    protected void networkErrorData(boolean isOnCallback) {
        super.networkErrorData(isOnCallback);

        // Any network error ends both the refresh and load-more indicators with result code 1,
        // whichever one was active.
        if (layoutRefresh != null) {
            layoutRefresh.refreshFinish(1);
        }
        if (layoutRefresh != null) {
            layoutRefresh.loadmoreFinish(1);
        }

    }

    /**
     * type chooses both the message and which request the sure button sends, and map is sent
     * unchanged. Tapping outside the dialog or pressing cancel sends nothing.
     */
    protected void showExitDialogApply(final String type, final Map<String, Object> map) {
        final Dialog dialog = new Dialog(this, R.style.alertdialogTheme);

        dialog.setContentView(R.layout.layout_user_confirmation_dialog);
        dialog.setCanceledOnTouchOutside(true);

        TextView tvMessage = (TextView) dialog.findViewById(R.id.app_dialog_content_tv);
        Button btnSure = (Button) dialog.findViewById(R.id.app_dialog_sure_btn);
        Button btnCancel = (Button) dialog.findViewById(R.id.app_dialog_cancel_btn);

        if ("0".equals(type)) {
            tvMessage.setText(getString(R.string.cancel_for_prizes_application));
        } else if ("1".equals(type)) {
            tvMessage.setText(getString(R.string.confirm_receiving_application));
        }


        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        //  对话框宽度为屏幕宽度的80%
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Integer arithmetic multiplies before dividing. Example: a 1080-pixel-wide display gives
        // 1080 * 8 / 10 = 864.
        lp.width = display.getWidth() * 8 / 10;
        dialog.getWindow().setAttributes(lp);

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // ukey is set just before the request so that the reply is routed to the matching
                // status update.
                if ("0".equals(type)) {//取消领奖申请
                    ukey = CANCEL_FOR_PRIZES_ORDER_STATUS;
                    universalRequestMethod(map, "http://203.0.113.10:8082/business/prize/prizeProductCancel.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);

                } else if ("1".equals(type)) {//确认收货
                    ukey = CONFIRM_RECEIVING_CODE;
                    universalRequestMethod(map, "http://203.0.113.10:8082/business/prize/prizeProductFinish.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);

                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Applies parsed pages to the list. APP_LOAD_FIRST_PAGE replaces the contents and
     * APP_LOAD_MORE_PAGE appends.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            List<ApplyTakeBean> mSBean = (List<ApplyTakeBean>) msg.obj;
            switch (msg.what) {
                case AppConstant.APP_LOAD_FIRST_PAGE://下拉刷新
                    // An empty first page hides the list and shows applyMessage but leaves the old
                    // items in orderBeanList.
                    if (mSBean.size() > 0) {
                        applyMessage.setVisibility(View.GONE);
                        layoutRefresh.setVisibility(View.VISIBLE);

                        orderBeanList.clear();
                        orderBeanList.addAll(mSBean);
                        orderAdapter.setData(orderBeanList);
                        orderAdapter.notifyDataSetChanged();
                    } else {
                        layoutRefresh.setVisibility(View.GONE);
                        applyMessage.setVisibility(View.VISIBLE);
                    }

                    break;

                case AppConstant.APP_LOAD_MORE_PAGE://加载更多
                    // Appended without checking for duplicates, so order follows the page order of
                    // the replies.
                    orderBeanList.addAll(mSBean);
                    orderAdapter.setData(orderBeanList);
                    orderAdapter.notifyDataSetChanged();

                    break;

            }

        }

    };
}
