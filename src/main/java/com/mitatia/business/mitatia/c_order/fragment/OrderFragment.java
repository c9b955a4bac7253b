/*
 * Shows a paged product list with pull-to-refresh and load-more. It also sends three other POST
 * requests: add a product to the cart, fetch the cart list, and fetch one product's details. Each
 * request records its kind in the shared ukey field, and networkCorrectData branches on that field
 * when the response arrives. Page responses are parsed by loadData, which also updates totalPage
 * and currentPage. The parsed items are then posted to mHander, which replaces or extends the list
 * that the adapter shares.
 */
package com.mitatia.business.mitatia.c_order.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltevik.baseview.BaseFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.firstlevel.BeanHead;
import com.meltevik.ht.bean.firstlevel.PageLoadMoreBean;
import com.meltevik.ht.utils.SharePrefUtil;
import com.meltevik.ht.utils.StringUtil;
import com.meltevik.ht.view.pulltorefreshView.PullToRefreshLayout;
import com.meltevik.ht.view.pulltorefreshView.PullableListView;
import com.meltevik.library.AppConstant;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_order.activity.ProductDetailsActivity;
import com.mitatia.business.mitatia.c_order.activity.ShoppingTrolleyActivity;
import com.mitatia.business.mitatia.c_order.adapter.OrderInfoListAdapter;
import com.mitatia.business.mitatia.c_order.bean.ManufacturerProductsBean;
import com.mitatia.business.mitatia.c_order.bean.OrderProductDetailsBean;
import com.mitatia.business.mitatia.c_order.manager.OrderFragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener{
    private View viewRoot;
    private Context mContext;
    /**
     * Both page counters are written only by loadData from the server response. onLoadMore
     * compares them to decide whether another page exists.
     */
    private int totalPage = 0;//总页
    private int currentPage = 0;//当前页
    /**
     * Holds the kind of the last request sent. There is one field for every request, so a response
     * is handled by whichever branch matches the value held when it arrives. This is different
     * from the "ukey" request parameter, which is the login token.
     */
    private int ukey = 0;
    /**
     * These request-kind codes only need to differ from each other and from the AppConstant page
     * codes, because networkCorrectData tells the request kinds apart by these values alone.
     */
    private static final int ORDER_SHOPPING_LIST = 0x1020;//购物车
    private static final int ORDER_SHOPPING_ADD_TO_CART = 0x1021;//加入购物车
    private static final int ORDER_SHOPPING_LIST_DETAILED = 0x1022;//商品详情
    /**
     * This is true only for the initial load from initData. In that case the first-page response
     * skips refreshFinish, because no pull gesture started the load.
     */
    private boolean firstRefresh = false;
    private PullToRefreshLayout layoutRefresh;
    private PullableListView pullListview;
    private ImageView baseBack,saveBt;
    private TextView baseTitle;
    private OrderInfoListAdapter orderAdapter;
    /**
     * The adapter holds this same list, and the list is changed only in mHander.
     */
    private List<ManufacturerProductsBean> list;
    @Override
    protected View bindLayout(LayoutInflater inflater, ViewGroup container) {
        mContext = getActivity();
        viewRoot = inflater.inflate(R.layout.fmlayout_order_fragment, container, false);
        // The OrderFragmentManager registry is cleared each time this layout is inflated. The
        // matching removeFragment call is in onDestroyView.
        OrderFragmentManager.getInstance().clearFragment();
        return viewRoot;
    }

    @Override
    protected void initView() throws BizException {
        // initData and setListener dereference the views found here, so this lookup must run
        // before either of them.
        $(viewRoot, R.id.order_title).setBackgroundResource(R.color.loging_selecter_backgroutd_color);
        baseBack = $(viewRoot,R.id.iv_base_back);
        saveBt = $(viewRoot,R.id.iv_base_right);
        baseTitle = $(viewRoot,R.id.tv_base_title);
        layoutRefresh = $(viewRoot, R.id.order_view);
        pullListview = $(viewRoot, R.id.order_started_lv);
    }

    @Override
    protected void initData() throws BizException {
        baseBack.setImageDrawable(getResources().getDrawable(R.mipmap.regist_back));
        // INVISIBLE hides the back arrow but keeps its space, so the title stays where it is.
        baseBack.setVisibility(View.INVISIBLE);
        baseTitle.setText(getString(R.string.order_goods_lists));
        saveBt.setImageDrawable(getResources().getDrawable(R.mipmap.order_list));
        saveBt.setVisibility(View.VISIBLE);
        list = new ArrayList<>();
        orderAdapter = new OrderInfoListAdapter(mContext,list,glideUtils);
        pullListview.setAdapter(orderAdapter);
        // The adapter calls back with a product id when an item's add-to-cart action fires.
        // Setting ukey first makes the response show a toast instead of changing the list.
        orderAdapter.setShoppingCart(new OrderInfoListAdapter.ShoppingCartListener() {
            @Override
            public void addToCart(String id) {
                ukey = ORDER_SHOPPING_ADD_TO_CART;
                Map<String, Object> map = new HashMap<String,  Object>();
                map.put("appId", getString(R.string.app_appid));
                // The login token is read from the preference "loging_ukey", and an empty string
                // is sent when it is absent.
                map.put("ukey", SharePrefUtil.getString(mContext, "loging_ukey", ""));
                map.put("fProductID", id);
                universalRequestMethod(map, "http://203.0.113.10:8082/business/preOrderList/preOrderAdd.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
            }
        });
        // The initial load asks for page 0 and marks firstRefresh, so its response does not try to
        // end a pull-to-refresh that never started.
        ukey = AppConstant.APP_LOAD_FIRST_PAGE;
        firstRefresh = true;
        getData(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        OrderFragmentManager.getInstance().removeFragment(this);
    }

    @Override
    protected void setListener() throws BizException  {
        super.setListener();
        layoutRefresh.setOnRefreshListener(this);
        pullListview.setOnItemClickListener(this);
        // The click listener comes from BaseFragment, and widgetClick below handles this button by
        // its id.
        saveBt.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) throws BizException  {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.iv_base_right:
                ukey = ORDER_SHOPPING_LIST;
                Map<String, Object> map = new HashMap<>();
                map.put("appId", getString(R.string.app_appid));
                map.put("ukey", SharePrefUtil.getString(mContext, "loging_ukey", ""));
                // The cart list always fetches page 0 of one page. The whole response data string
                // is handed to ShoppingTrolleyActivity without being parsed.
                map.put("pageNo",0);
                map.put("pageSize",AppConstant.APP_PAGESIZE_NUMBER);
                universalRequestMethod(map, "http://203.0.113.10:8082/business/preOrderList/preOrderList.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull reloads page 0 and clears firstRefresh, so the response calls refreshFinish(0)
        // and the pull indicator is released.
        getData(0);
        firstRefresh = false;
        ukey = AppConstant.APP_LOAD_FIRST_PAGE;
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // For example, with currentPage 0 and totalPage 3, nextPage is 1 and page 1 is requested.
        // With currentPage 2, nextPage is 3, which is not below 3, so no request is sent and
        // load-more ends with loadmoreFinish(2).
        int nextPage = currentPage+1;
        if(nextPage<(totalPage)){
            ukey = AppConstant.APP_LOAD_MORE_PAGE;
            getData(nextPage);
        }else{
            pullToRefreshLayout.loadmoreFinish(2);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter was built on this same list, so position indexes it directly.
        ManufacturerProductsBean productsBean = list.get(position);
        ukey = ORDER_SHOPPING_LIST_DETAILED;
        Map<String, Object> map = new HashMap<>();
        map.put("appId", getString(R.string.app_appid));
        map.put("ukey", SharePrefUtil.getString(mContext, "loging_ukey", ""));
        map.put("fID",productsBean.getfID());
        universalRequestMethod(map, "http://203.0.113.10:8082/business/product/productInfo.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
    }

    @Override
    protected void universalRequestMethod(Map<String, Object> maps, String url, int alertType, int requestType) {
        super.universalRequestMethod(maps, url, alertType, requestType);
    }

    /**
     * The number is sent as pageNo, and 0 is the first page as used by initData and onRefresh. The
     * response goes to the first-page or load-more branch according to ukey.
     */
    private void getData(int number){
        Map<String, Object> map = new HashMap<String,  Object>();
        map.put("appId", getString(R.string.app_appid));
        map.put("ukey", SharePrefUtil.getString(mContext, "loging_ukey", ""));
        map.put("pageSize",AppConstant.APP_PAGESIZE_NUMBER);
        map.put("pageNo",number);
        universalRequestMethod(map, "http://203.0.113.10:8082/business/product/productList.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
    }

    @Override
    protected void networkCorrectData(BeanHead bean) throws BizException {
        super.networkCorrectData(bean);
        // Only the literal states "1" and "0" are handled. Any other value, null included, matches
        // neither branch and is ignored.
        if("1".equals(bean.getState())){
            if(ukey==AppConstant.APP_LOAD_FIRST_PAGE){
                // Parsing happens here, but the list and adapter are changed only when mHander
                // handles the message.
                Message msg = new Message();
                msg.obj = loadData(bean.getData());
                msg.what = AppConstant.APP_LOAD_FIRST_PAGE;
                mHander.sendMessage(msg);
                // refreshFinish is called only for a user pull, because the initial load set
                // firstRefresh to true.
                if(!firstRefresh){
                    layoutRefresh.refreshFinish(0);
                }
            }else if(ukey==AppConstant.APP_LOAD_MORE_PAGE){
                Message msg = new Message();
                msg.obj = loadData(bean.getData());
                msg.what = AppConstant.APP_LOAD_MORE_PAGE;
                mHander.sendMessage(msg);
                layoutRefresh.loadmoreFinish(0);
            }else if(ukey == ORDER_SHOPPING_LIST){
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("shopping_list_order",bean.getData());
                intent.putExtras(bundle);
                startIntent(mContext,intent, ShoppingTrolleyActivity.class);
            }else if(ukey == ORDER_SHOPPING_ADD_TO_CART){
                // A non-empty server message is shown in preference to the local success text.
                if(StringUtil.isNotEmpty(bean.getMsg())){
                    showToast(bean.getMsg());
                }else
                    showToast(getString(R.string.get_pre_order_success));
            }else if(ukey == ORDER_SHOPPING_LIST_DETAILED){
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // A BizException thrown while parsing the detail data propagates out of this
                // method, and no activity is started.
                bundle.putSerializable("order_item_bean",OrderProductDetailsBean.getBean(bean.getData()));
                intent.putExtras(bundle);
                startIntent(mContext,intent, ProductDetailsActivity.class);
            }
        }else if ("0".equals(bean.getState())) {
            // For this one failure code the cart button is hidden, and it stays hidden until
            // initData runs again.
            if("400400150".equals(bean.getCode())){
                saveBt.setVisibility(View.GONE);
            }
            if (StringUtil.isNotEmpty(bean.getMsg())) {
                showToast(bean.getMsg());
            } else {
                showToast(getString(R.string.get_failed_information));
            }
            // Every failure, whatever the request kind, ends load-more with loadmoreFinish(1).
            if(layoutRefresh!=null){
                layoutRefresh.loadmoreFinish(1);
            }
        }
    }

    @Override
    protected void networkErrorData(boolean isOnCallback) {
        // A transport failure stops the load-more indicator in the same way as a server-reported
        // failure.
        super.networkErrorData(isOnCallback);
        if(layoutRefresh!=null){
            layoutRefresh.loadmoreFinish(1);
        }
    }

    /**
     * The Handler is created with the no-argument constructor, so it binds to the looper of the
     * thread that constructs the fragment. msg.obj is cast before the switch, so every message
     * must carry a bean list or null.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<ManufacturerProductsBean> mSBean = (List<ManufacturerProductsBean>) msg.obj;
            switch (msg.what) {
                case AppConstant.APP_LOAD_FIRST_PAGE:
                    // The first page replaces the list contents, while load-more appends to them.
                    // Both then hand the same list back to the adapter and notify it.
                    list.clear();
                    list.addAll(mSBean);
                    orderAdapter.setData(list);
                    orderAdapter.notifyDataSetChanged();
                    break;
                case AppConstant.APP_LOAD_MORE_PAGE:
                    list.addAll(mSBean);
                    orderAdapter.setData(list);
                    orderAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * This first records totalPage and currentPage, so the page counters change even when the item
     * list is empty. parseInt throws NumberFormatException, which is unchecked, on a null or
     * non-numeric page value.
     */
    private List<ManufacturerProductsBean> loadData(String body) throws BizException {
        PageLoadMoreBean loadMoreBean = PageLoadMoreBean.getBean(body);
        List<ManufacturerProductsBean> listBean = new ArrayList<ManufacturerProductsBean>();
        totalPage = Integer.parseInt(loadMoreBean.getTotalPage());
        currentPage = Integer.parseInt(loadMoreBean.getCurrentPage());
        String loadList = loadMoreBean.getList();
        // An empty or missing list string gives an empty result, which clears the displayed list
        // on a first-page load.
        if(StringUtil.isNotEmpty(loadList)){
            JsonArray moreArray = new JsonParser().parse(loadList).getAsJsonArray();
            // Each array element is serialized back to JSON text and parsed by
            // ManufacturerProductsBean.getBean. An array of two objects therefore yields two
            // beans, in the same order.
            for (int i = 0; i < moreArray.size(); i++) {
                listBean.add(ManufacturerProductsBean.
                        getBean(moreArray.get(i).toString()));
            }
        }
        return listBean;
    }

}
