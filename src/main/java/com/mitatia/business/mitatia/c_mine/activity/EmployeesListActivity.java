/*
 * Lists a shop's employees with pull-to-refresh paging, lets each employee be enabled or disabled,
 * and opens an add-employee screen. The first page arrives as a JSON string in the
 * "info_employees_list" extra and is parsed by loadData without any request. Later pages and
 * reloads are requested through getData. As in the sibling screen, ukey records the request sent
 * last so networkCorrectData can route the reply. Page results go to mHander, which replaces or
 * extends list, and a status reply rebuilds list with the toggled employee's new status. Returning
 * from the add screen with RESULT_OK reloads page 0.
 */
package com.mitatia.business.mitatia.c_mine.activity;

import android.content.Intent;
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
import com.meltevik.ht.utils.LogUtil;
import com.meltevik.ht.utils.SharePrefUtil;
import com.meltevik.ht.utils.StringUtil;
import com.meltevik.ht.view.pulltorefreshView.PullToRefreshLayout;
import com.meltevik.ht.view.pulltorefreshView.PullableListView;
import com.meltevik.library.AppConstant;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_mine.adapter.EmployeeAdapter;
import com.mitatia.business.mitatia.c_mine.bean.EmployeeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 员工列表
 */
public class EmployeesListActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {

    /**
     * Values stored in ukey. EMPLOYEES_ADD_CODE is also the request code passed to
     * launchActivityForResult and checked in onActivityResult.
     */
    private static final int EMPLOYEES_AUTHORITY_CODE = 6401;//员工权限
    private static final int EMPLOYEES_ADD_CODE = 6402;//添加员工

    private ImageView baseBack;
    private ImageView saveBt;
    private TextView baseTitle;
    private TextView shopAddress;
    private PullableListView employeLv;

    private EmployeeAdapter adapter;
    private List<EmployeeBean> list;

    private PullToRefreshLayout reLayout;
    /**
     * Set by every loadData call, including the parse of the intent extra, so load-more can
     * continue from the initial page.
     */
    private int totalPage = 0;
    private int currentPage = 0;

    /**
     * Set to true in initData even though no request follows; the first onRefresh clears it, and
     * after that each first-page reply calls refreshFinish.
     */
    private boolean firstRefresh = false;
    private String shopId;
    /**
     * Target employee and the status to apply, both recorded before the enable or disable request.
     * userStatu is reset to "" once the reply has been applied.
     */
    private String userId = "";
    private String userStatu = "";
    private int ukey = 0;

    private ExitApplication exitApplication;

    @Override
    protected int getLayoutId() {

        exitApplication = ExitApplication.getInstance();
        exitApplication.addActivity(this);
        return R.layout.fmlayout_store_employees;
    }

    @Override
    protected void initView() {

        $(R.id.employees_store_il).setBackgroundResource(R.color.loging_selecter_backgroutd_color);
        saveBt = $(R.id.iv_base_right);
        baseBack = $(R.id.iv_base_back);
        baseTitle = $(R.id.tv_base_title);
        employeLv = $(R.id.employees_auction_lv);
        reLayout = $(R.id.employees_auction_view);
    }

    @Override
    protected void initData() throws BizException {

        baseBack.setImageDrawable(getResources().getDrawable(R.mipmap.regist_back));
        saveBt.setImageDrawable(getResources().getDrawable(R.mipmap.mine_add_store_info));
        saveBt.setVisibility(View.VISIBLE);
        baseTitle.setText(getString(R.string.mine_list_employees_info));

        String employees = getIntent().getStringExtra("info_employees_list");
        shopId = getIntent().getStringExtra("info_shop_id");

        list = new ArrayList<>();
        list.clear();
        // The initial page comes from the extra rather than from the network, and parsing it also
        // fills totalPage and currentPage.
        list.addAll(loadData(employees));
        adapter = new EmployeeAdapter(this, list);
        employeLv.setAdapter(adapter);

        firstRefresh = true;
        // Flips the reported status: "enable" sends a disable request and records "disable", and
        // "disable" does the reverse. Any other status sends nothing but still leaves ukey and
        // userId changed.
        adapter.setEnableListener(new EmployeeAdapter.EmployeesEnableListener() {
            @Override
            public void enableListener(String id, String statu) {
                Map<String, Object> map = new HashMap<>();
                map.put("appId", getString(R.string.app_appid));
                map.put("ukey", SharePrefUtil.getString(EmployeesListActivity.this, "loging_ukey", ""));
                map.put("fID", id);
                userId = id;
                ukey = EMPLOYEES_AUTHORITY_CODE;
                if ("enable".equals(statu)) {
                    userStatu = "disable";
                    universalRequestMethod(map, "http://203.0.113.10:8082/business/user/userDisable.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
                } else if ("disable".equals(statu)) {
                    userStatu = "enable";
                    universalRequestMethod(map, "http://203.0.113.10:8082/business/user/userEnable.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
                }
            }
        });

        LogUtil.i(employees);
    }

    @Override
    protected void setListener() throws BizException {

        super.setListener();
        saveBt.setOnClickListener(this);
        baseBack.setOnClickListener(this);
        reLayout.setOnRefreshListener(this);
    }

    @Override
    protected void widgetClick(View v) throws BizException {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_base_right:


                // Passes shopId to the add screen; the result comes back in onActivityResult under
                // EMPLOYEES_ADD_CODE.
                Intent intent = new Intent();
                intent.putExtra("add_info_shopid", shopId);
                intent.setClass(this, AddEmployeesActivity.class);
                launchActivityForResult(this, intent, EMPLOYEES_ADD_CODE);
                break;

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

    @Override
    protected void universalRequestMethod(Map<String, Object> map, String url, int alertType, int requestType) {
        super.universalRequestMethod(map, url, alertType, requestType);
    }

    @Override
    protected void networkCorrectData(BeanHead bean) throws BizException {
        super.networkCorrectData(bean);
        // State "1" means success and "0" means failure; other states are ignored.
        if ("1".equals(bean.getState())) {
            if (ukey == AppConstant.APP_LOAD_FIRST_PAGE) {
                Message msg = new Message();
                msg.obj = loadData(bean.getData());
                msg.what = AppConstant.APP_LOAD_FIRST_PAGE;
                mHander.sendMessage(msg);

                if (!firstRefresh) {
                    reLayout.refreshFinish(0);
                }
            } else if (ukey == AppConstant.APP_LOAD_MORE_PAGE) {
                Message msg = new Message();
                msg.obj = loadData(bean.getData());
                msg.what = AppConstant.APP_LOAD_MORE_PAGE;
                mHander.sendMessage(msg);

                reLayout.loadmoreFinish(0);
            } else if (ukey == EMPLOYEES_AUTHORITY_CODE) {
                // Rebuilds the whole list from copies. Every entry whose fID equals userId gets
                // userStatu, so duplicate IDs would all change.
                List<EmployeeBean> mList = new ArrayList<>();
                mList.clear();

                for (EmployeeBean empBean : list) {
                    if (userId.equals(empBean.getfID())) {
                        EmployeeBean newBean = EmployeeBean.getBean(empBean);
                        newBean.setfStatus(userStatu);
                        mList.add(newBean);
                    } else {
                        mList.add(EmployeeBean.getBean(empBean));
                    }
                }
                userStatu = "";
                list.clear();
                list.addAll(mList);
                adapter.setData(list);
                adapter.notifyDataSetChanged();
            }
        } else if ("0".equals(bean.getState())) {
            if (StringUtil.isNotEmpty(bean.getMsg())) {
                showToast(bean.getMsg());
            } else {
                showToast(getString(R.string.get_failed_information));
            }
            // A failure also ends a pending load-more with code 1; a pending pull refresh is not
            // ended here.
            if (reLayout != null) {
                reLayout.loadmoreFinish(1);
            }
        }
    }

    @Override
    protected void networkErrorData(boolean isOnCallback) {
        super.networkErrorData(isOnCallback);
        // Only the load-more indicator is reset on a network error.
        reLayout.loadmoreFinish(1);
    }

    /**
     * Reloads page 0 through getData; later first-page replies call refreshFinish(0) because
     * firstRefresh is now false.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        getData(0);
        firstRefresh = false;
        ukey = AppConstant.APP_LOAD_FIRST_PAGE;
    }

    /**
     * ukey changes only when a request is actually sent. Past the last page, loadmoreFinish(2)
     * ends loading.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        int index = currentPage + 1;
        if (index < totalPage) {
            ukey = AppConstant.APP_LOAD_MORE_PAGE;
            getData(index);
        } else {
            pullToRefreshLayout.loadmoreFinish(2);
        }
    }

    /**
     * Sends pageSize from AppConstant and the shopId taken from the intent.
     */
    private void getData(int number) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", getString(R.string.app_appid));
        map.put("ukey", SharePrefUtil.getString(this, "loging_ukey", ""));
        map.put("fShopID", shopId);
        map.put("pageNo", number);
        map.put("pageSize", AppConstant.APP_PAGESIZE_NUMBER);
        universalRequestMethod(map, "http://203.0.113.10:8082/business/user/userListByShop.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
    }

    /**
     * Parses a page string into EmployeeBean items and updates the paging counters. An empty list
     * string yields an empty list, and non-numeric page fields make parseInt throw.
     */
    private List<EmployeeBean> loadData(String loginHead) throws BizException {
        PageLoadMoreBean loadMoreBean = PageLoadMoreBean.getBean(loginHead);
        List<EmployeeBean> listBean = new ArrayList<>();

        totalPage = Integer.parseInt(loadMoreBean.getTotalPage());
        currentPage = Integer.parseInt(loadMoreBean.getCurrentPage());

        String loadList = loadMoreBean.getList();

        if (StringUtil.isNotEmpty(loadList)) {
            JsonArray moreArray = new JsonParser().parse(loadList).getAsJsonArray();
            for (int i = 0; i < moreArray.size(); i++) {
                listBean.add(EmployeeBean.getBean(moreArray.get(i).toString()));
            }
        }
        return listBean;
    }

    /**
     * Runs on the thread that created the activity and applies parsed pages to list before the
     * adapter is notified.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<EmployeeBean> mSBean = (List<EmployeeBean>) msg.obj;
            switch (msg.what) {
                case AppConstant.APP_LOAD_FIRST_PAGE://下拉刷新
                    // A first page replaces the list even when it is empty, which clears the
                    // screen.
                    list.clear();
                    list.addAll(mSBean);
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                    break;
                case AppConstant.APP_LOAD_MORE_PAGE://加载更多
                    list.addAll(mSBean);
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("requestCode===" + requestCode + ",,resultCode==" + resultCode);
        // Only RESULT_OK for EMPLOYEES_ADD_CODE triggers a reload. ukey is set before getData so
        // the reply is handled as a first page.
        if (resultCode == RESULT_OK) {
            Intent intent = null;
            if (data == null) {
                intent = new Intent();
            }
            if (requestCode == EMPLOYEES_ADD_CODE) {
                ukey = AppConstant.APP_LOAD_FIRST_PAGE;
                getData(0);
            }
        }
    }
}
