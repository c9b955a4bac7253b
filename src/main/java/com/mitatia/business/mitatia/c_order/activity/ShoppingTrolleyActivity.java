/*
 * Shows a shopping cart received as a JSON array string, and lets the user select items, change
 * quantities, delete items by swiping, open a product's details and go to checkout. initData
 * parses the intent extra into listShop and wires the adapter and swipe-menu callbacks. Each
 * server action first stores its request code in ukey, and a row index in position or
 * deletePosition, before calling universalRequestMethod. networkCorrectData then branches on ukey
 * to apply the reply. Selection lives in each bean's type flag; isCheckedAll syncs the select-all
 * box and accordingChoices sums price times quantity of the selected beans into the total label.
 */
package com.mitatia.business.mitatia.c_order.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltevik.baseview.BaseActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.firstlevel.BeanHead;
import com.meltevik.ht.overall.ExitApplication;
import com.meltevik.ht.utils.DensityUtil;
import com.meltevik.ht.utils.LogUtil;
import com.meltevik.ht.utils.SharePrefUtil;
import com.meltevik.ht.utils.StringUtil;
import com.meltevik.ht.view.slidedellistview.SwipeMenu;
import com.meltevik.ht.view.slidedellistview.SwipeMenuCreator;
import com.meltevik.ht.view.slidedellistview.SwipeMenuItem;
import com.meltevik.ht.view.slidedellistview.SwipeMenuListView;
import com.meltevik.library.AppConstant;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_order.adapter.ShoppingTrolleyAdapter;
import com.mitatia.business.mitatia.c_order.bean.OrderProductDetailsBean;
import com.mitatia.business.mitatia.c_order.bean.ShoppingListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车
 */
public class ShoppingTrolleyActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    private TextView baseTitle;
    private ImageView baseBack;

    private SwipeMenuListView shoppinglv;

    /**
     * The three request codes below are stored in ukey before a request so networkCorrectData
     * knows which reply it is handling.
     */
    private static final int ADVANCE_REVISE_ORDER_QUANTITY_CODE = 0X01601;     //修改购物车中商品数量
    private static final int ADVANCE_REVISE_ORDER_DELETE_CODE = 0X01602;        //删除购物车中商品
    private static final int SHOPPING_SHOPPING_LIST = 0X01603;                  //选中购物车信息之后跳转到商品详情

    private ShoppingTrolleyAdapter shopAdapter;

    private List<ShoppingListBean> listShop;            //购物车列表

    private ExitApplication exitApplication;

    private Button settleAccountBt;                     //结算
    private LinearLayout proShoppingRl;                 //前布局
    private CheckBox proShoppingIv;                     //全选
    private TextView priveTv;                           //总算
    /**
     * Becomes true once the adapter reports a quantity change; from then on isChecked copies the
     * quantity held in countMap for a row into its rebuilt bean.
     */
    private boolean auFlag = false;

    /**
     * Code of the request sent last; the reply handler compares it against the three constants
     * above, and any other value makes a successful reply do nothing.
     */
    private int ukey = 0;

    /**
     * Row indices saved when a delete or quantity request is sent, and read later when its reply
     * arrives.
     */
    private int deletePosition, position;

    /**
     * Maps a row index to the quantity last requested for it; written before the update request
     * and applied to the bean only on a successful reply.
     */
    private Map<Integer, Integer> countMap;             //购物车数量

    @Override
    protected int getLayoutId() {
        // Besides returning the layout, this registers the activity with ExitApplication so that
        // it can be finished through it.
        exitApplication = ExitApplication.getInstance();
        exitApplication.addActivity(this);
        return R.layout.activity_product_shoppingtrolley;
    }

    @Override
    protected void initView() {
        baseBack = $(R.id.iv_base_back);
        baseTitle = $(R.id.tv_base_title);

        shoppinglv = $(R.id.product_shopping_started_lv);
        proShoppingRl = $(R.id.product_shopping_rl);
        proShoppingIv = $(R.id.product_shopping_iv);
        priveTv = $(R.id.price_tv);

        settleAccountBt = $(R.id.settle_accounts_bt);
    }

    @Override
    protected void setListener() throws BizException {
        super.setListener();
        // All three views report clicks to this activity, which handles them in widgetClick.
        settleAccountBt.setOnClickListener(this);
        proShoppingRl.setOnClickListener(this);
        baseBack.setOnClickListener(this);
        shoppinglv.setOnItemClickListener(this);
    }

    @Override
    protected void widgetClick(View v) throws BizException {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.product_shopping_rl:                      //全选
                // The current checkbox state is passed in; isChecked treats true as "clear all"
                // and false as "select all", so a click flips the box.
                isChecked(-1, proShoppingIv.isChecked(), "all");
                break;
            case R.id.settle_accounts_bt:                       //立即购买
                // Only beans whose type flag is true are sent to checkout.
                ArrayList<ShoppingListBean> bearList = new ArrayList<>();
                for (ShoppingListBean mlist : listShop) {
                    if (mlist.isType()) {
                        bearList.add(mlist);

                    }
                }

                // With nothing selected the user gets a toast and stays on this screen.
                if (bearList.size() <= 0) {
                    showToast(getString(R.string.please_select_merchandise));
                    break;

                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("shopping_list_true", bearList);
                // The total is passed as the label's displayed text, so it carries whatever
                // formatting accordingChoices gave it.
                bundle.putString("shopping_list_sum", priveTv.getText().toString());
                intent.putExtras(bundle);
                startIntent(this, intent, ConfirmationListActivity.class);
                break;
            case R.id.iv_base_back:
                exitApplication.finishActivity(this);
                break;
        }
    }

    @Override
    protected void initData() throws BizException {
        $(R.id.product_shopping_trolley_il).setBackgroundResource(R.color.color_login_background);
        baseBack.setImageDrawable(getResources().getDrawable(R.mipmap.regist_back));
        baseTitle.setText(getString(R.string.mine_store_shopping_list));

        countMap = new HashMap<>();
        countMap.clear();

        // The extra must hold a JSON array; each element is turned back into a string and rebuilt
        // with ShoppingListBean.getBean. An empty array gives an empty cart.
        String orderList = getIntent().getExtras().getString("shopping_list_order");
        listShop = new ArrayList<>();

        JsonArray jsonArray = new JsonParser().parse(orderList).getAsJsonArray();
        for (int i = 0; i < jsonArray.size(); i++) {
            listShop.add(ShoppingListBean.getBean(jsonArray.get(i).toString()));
        }

        // The adapter receives the same list object that the selection and delete code later
        // replaces with setData.
        shopAdapter = new ShoppingTrolleyAdapter(this, listShop, glideUtils);
        shoppinglv.setAdapter(shopAdapter);

        // Each row gets one swipe item, a delete button 60 dp wide, which is why index 0 is the
        // only case handled below.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                SwipeMenuItem deleteItem = new SwipeMenuItem(ShoppingTrolleyActivity.this);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(DensityUtil.dip2px(ShoppingTrolleyActivity.this, 60f));
                deleteItem.setIcon(R.mipmap.ic_del);
                menu.addMenuItem(deleteItem);

            }
        };

        shoppinglv.setMenuCreator(creator);

        shoppinglv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                ShoppingListBean item = listShop.get(position);
                // The row is remembered because the list is only changed when the delete reply
                // succeeds.
                deletePosition = position;
                switch (index) {

                    case 0:
                        ukey = ADVANCE_REVISE_ORDER_DELETE_CODE;
                        Map<String, Object> map = new HashMap<>();
                        map.put("appId", getString(R.string.app_appid));
                        map.put("ukey", SharePrefUtil.getString(ShoppingTrolleyActivity.this, "loging_ukey", ""));

                        map.put("fID", item.getfID());

                        universalRequestMethod(map, "http://203.0.113.10:8082/business/preOrderList/preOrdeDelete.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
                        break;
                }
                return false;
            }
        });


        // With "addself" the adapter supplies the new amount and the update is sent at once; with
        // "input" a dialog asks for the amount and sends the same map. The row and code are set
        // first in both cases.
        shopAdapter.onAmountCallBack(new ShoppingTrolleyAdapter.OnAmountChangeCallBack() {
            @Override
            public void onChangeCallBack(int pos, int amount, String fId, String type) {

                position = pos;
                auFlag = true;

                Map<String, Object> map = new HashMap<>();
                map.put("appId", getString(R.string.app_appid));
                map.put("ukey", SharePrefUtil.getString(ShoppingTrolleyActivity.this, "loging_ukey", ""));

                ukey = ADVANCE_REVISE_ORDER_QUANTITY_CODE;

                map.put("fID", fId);

                if ("addself".equals(type)) {
                    // The requested amount is kept per row so the success branch of
                    // networkCorrectData can write it into the bean.
                    countMap.put(position, amount);

                    map.put("fQty", amount);
                    universalRequestMethod(map, "http://203.0.113.10:8082/business/preOrderList/preOrderUpdate.do", 0, AppConstant.BASE_NETWORK_POST);
                } else if ("input".equals(type)) {
                    showExitDialog(map);
                }
            }
        });

        // Selection changes from the rows are handled by the same routine as the select-all row.
        shopAdapter.setChooseChangeCallBack(new ShoppingTrolleyAdapter.ChooseChangeCallBack() {
            @Override
            public void onChangeCallBack(int position, boolean flag, String type) {

                isChecked(position, flag, type);
            }
        });

    }

    /**
     * 点击
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A tap requests the product details, using the bean's fProduct value as fID; a successful
        // reply opens ProductDetailsActivity.
        ShoppingListBean mode = listShop.get(position);
        Map<String, Object> map = new HashMap<>();
        map.put("appId", getString(R.string.app_appid));
        map.put("ukey", SharePrefUtil.getString(ShoppingTrolleyActivity.this, "loging_ukey", ""));

        map.put("fID", mode.getfProduct());

        ukey = SHOPPING_SHOPPING_LIST;

        universalRequestMethod(map, "http://203.0.113.10:8082/business/product/productInfo.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);

    }


    @Override
    protected void universalRequestMethod(Map<String, Object> map, String url, int alertType, int requestType) {
        super.universalRequestMethod(map, url, alertType, requestType);
    }

    @Override
    protected void networkCorrectData(BeanHead bean) throws BizException {
        super.networkCorrectData(bean);

        // State "1" is success and is dispatched on ukey; "0" shows the server message or a
        // fallback text; any other state is ignored.
        if ("1".equals(bean.getState())) {

            if (ukey == ADVANCE_REVISE_ORDER_QUANTITY_CODE) {              //修改数量

                // The quantity is applied only now, from countMap at the saved row, and the total
                // is recomputed through isCheckedAll.
                ShoppingListBean model = listShop.get(position);
                model.setfQty(String.valueOf(countMap.get(position)));

                shopAdapter.notifyDataSetChanged();

                isCheckedAll(listShop);

                LogUtil.i(bean.getData());
            } else if (ukey == ADVANCE_REVISE_ORDER_DELETE_CODE) {         //列表项删除

                LogUtil.i(bean.getData());

                // After removing the row, countMap is cleared because the indices of the rows
                // below it shift by one.
                listShop.remove(deletePosition);
                countMap.clear();
                shopAdapter.setData(listShop);
                shopAdapter.notifyDataSetChanged();
                isCheckedAll(listShop);
            }else if (ukey == SHOPPING_SHOPPING_LIST){

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The reply data is parsed into an OrderProductDetailsBean and handed on as a
                // Serializable extra.
                bundle.putSerializable("order_item_bean", OrderProductDetailsBean.getBean(bean.getData()));
                intent.putExtras(bundle);
                startIntent(this, intent, ProductDetailsActivity.class);
            }

        } else if ("0".equals(bean.getState())) {
            if (StringUtil.isEmpty(bean.getMsg())) {
                showToast(getString(R.string.shopping_failed_information));
            } else {
                showToast(bean.getMsg());
            }
        }
    }

    /**
     * Sums price times quantity over the beans flagged as selected. Example: beans at "12.5" × "2"
     * and "3" × "1" give 28.0, which is passed as "28.0" to StringUtil.spiltAmt with 2. A bean
     * whose price or quantity fails to parse is logged and left out of the sum.
     */
    private void accordingChoices(List<ShoppingListBean> isCheckList) {

        double price = 0;
        for (int i = 0; i < isCheckList.size(); i++) {
            ShoppingListBean bean = isCheckList.get(i);

            if (bean.isType()) {
                try {
                    price = price + Double.parseDouble(bean.getfProduct_PurPrice()) * Integer.parseInt(bean.getfQty());
                } catch (Exception e) {
                    LogUtil.getInstance().printException(e);
                }
            }
        }

        if (price > 0) {
            priveTv.setText(StringUtil.spiltAmt(String.valueOf(price), 2));
        } else {
            priveTv.setText("￥" + price);
        }
    }


    /**
     * For type "all", flag true clears every row and flag false selects every row; for "on" only
     * the given row takes flag. Any other type changes nothing. Rows are rebuilt as copies through
     * ShoppingListBean.getBean rather than modified in place.
     */
    private void isChecked(int position, boolean flag, String type) {

        if (type.equals("all")) {

            if (flag) {

                proShoppingIv.setChecked(false);
                List<ShoppingListBean> isCheckList = new ArrayList<>();
                isCheckList.clear();

                for (int i = 0; i < listShop.size(); i++) {
                    ShoppingListBean newBean = ShoppingListBean.getBean(listShop.get(i));

                    newBean.setType(false);

                    isCheckList.add(newBean);
                }

                listShop.clear();
                listShop.addAll(isCheckList);

                // Every row is now unselected, so the total becomes zero.
                accordingChoices(listShop);

                shopAdapter.setData(listShop);
                shopAdapter.notifyDataSetChanged();
            } else {
                proShoppingIv.setChecked(true);
                List<ShoppingListBean> isCheckList = new ArrayList<>();
                isCheckList.clear();

                for (int i = 0; i < listShop.size(); i++) {
                    ShoppingListBean newBean = ShoppingListBean.getBean(listShop.get(i));

                    newBean.setType(true);

                    isCheckList.add(newBean);
                }


                listShop.clear();
                listShop.addAll(isCheckList);


                // Here every row is selected, so the whole list is summed.
                accordingChoices(listShop);

                shopAdapter.setData(listShop);
                shopAdapter.notifyDataSetChanged();
            }

        } else if (type.equals("on")) {

            List<ShoppingListBean> isCheckList = new ArrayList<>();

            isCheckList.clear();

            for (int i = 0; i < listShop.size(); i++) {

                if (position == i) {
                    ShoppingListBean newBean = ShoppingListBean.getBean(listShop.get(i));

                    newBean.setType(flag);
                    // countMap holds the quantity last requested for this row, and it is copied
                    // into the rebuilt bean when one exists.
                    if (auFlag && countMap.get(position) != null && StringUtil.isNotEmpty(String.valueOf(countMap.get(position)))) {
                        newBean.setfQty(String.valueOf(countMap.get(position)));
                    }
                    isCheckList.add(newBean);
                } else {
                    isCheckList.add(ShoppingListBean.getBean(listShop.get(i)));
                }
            }

            listShop.clear();
            listShop.addAll(isCheckList);

            shopAdapter.setData(listShop);
            shopAdapter.notifyDataSetChanged();

            // Rechecks whether every row is now selected and refreshes the total.
            isCheckedAll(listShop);
        }

    }

    private void isCheckedAll(List<ShoppingListBean> mList) {

        List<ShoppingListBean> isCheckList = new ArrayList<>();
        isCheckList.clear();
        // The box is checked only when no row is unselected; an empty list leaves flag true, so
        // the box is checked and the total is zero.
        boolean flag = true;
        for (int i = 0; i < mList.size(); i++) {
            ShoppingListBean newBean = mList.get(i);
            if (newBean.isType()) {
                isCheckList.add(newBean);
            } else {
                flag = false;
            }
        }

        if (flag) {
            proShoppingIv.setChecked(true);
        } else {
            proShoppingIv.setChecked(false);
        }

        // Only the selected beans are summed.
        accordingChoices(isCheckList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Also removes the activity from ExitApplication when it is destroyed.
        exitApplication.finishActivity(this);
    }


    /**
     * 修改数量
     */
    protected void showExitDialog(final Map map) {

        // Opens a dialog where a quantity can be typed; the map arrives from the amount callback
        // with appId, ukey and fID already filled, and position and ukey already set.
        final Dialog dialog = new Dialog(this, R.style.alertdialogTheme);
        dialog.setContentView(R.layout.alert_layout_shopping);
        dialog.setCanceledOnTouchOutside(true);
        final EditText tvMessage = (EditText) dialog.findViewById(R.id.et_username);
        Button btnSure = (Button) dialog.findViewById(R.id.app_dialog_cancel_btn);

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog takes 80% of the display width; on a 1080-pixel-wide display that is 864.
        lp.width = display.getWidth() * 8 / 10;
        dialog.getWindow().setAttributes(lp);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog closes on every tap; empty input leaves quantity at 0.
                dialog.dismiss();

                String input = tvMessage.getText().toString().trim();

                int quantity = 0;

                if (StringUtil.isNotEmpty(input)) {
                    quantity = Integer.parseInt(input);
                }

                // Only a positive quantity is stored and sent; zero sends no request and leaves
                // the row as it was.
                if (quantity > 0) {
                    countMap.put(position, quantity);

                    map.put("fQty", quantity);
                    universalRequestMethod(map, "http://203.0.113.10:8082/business/preOrderList/preOrderUpdate.do", 0, AppConstant.BASE_NETWORK_POST);
                }
            }
        });

        dialog.show();
    }
}
