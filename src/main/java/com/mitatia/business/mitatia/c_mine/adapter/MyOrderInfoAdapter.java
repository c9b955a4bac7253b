/*
 * Binds one row per ordered product line (MineOrderChildBean): the image loads through the shared
 * GlideUtils, followed by name, model, price, an "x"-prefixed quantity and a logistics panel whose
 * visibility depends on the order type fixed at construction. The base adapter calls ViewHolder()
 * to create holders, whose initItemView looks up the views once, and then calls initItemData for
 * each position. Tapping the panel hands that row's bean to the LogisticsCallBackListener
 * registered through setLogisticsListener, so the listener has to be set before any row is tapped.
 */
package com.mitatia.business.mitatia.c_mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltevik.adapter.BasisBaseAdapter;
import com.meltevik.adapter.BasisBaseViewHolder;
import com.meltevik.ht.utils.StringUtil;
import com.meltevik.library.GlideUtils;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_mine.bean.MineOrderChildBean;

import java.util.List;

public class MyOrderInfoAdapter extends BasisBaseAdapter<MineOrderChildBean, MyOrderInfoAdapter.OrderInfoHolder> {
    private GlideUtils glideUtils;
    private Context mContext;
    /**
     * Receives the tapped product line; it stays null until setLogisticsListener is called, and
     * the click handler uses it without a check.
     */
    private LogisticsCallBackListener listener;

    /**
     * 查看物流
     *
     * @param listener
     */
    public void setLogisticsListener(LogisticsCallBackListener listener) {
        this.listener = listener;
    }

    /**
     * Order type string given to the constructor and compared with equals on every bind, so it
     * must not be null.
     */
    private String type;

    public MyOrderInfoAdapter(Context context, String orderType, List<MineOrderChildBean> list, GlideUtils glideUtils) {
        super(context, list);
        mContext = context;
        this.glideUtils = glideUtils;
        type = orderType;
    }

    @Override
    protected OrderInfoHolder ViewHolder() {
        return new OrderInfoHolder();
    }

    @Override
    protected void initItemData(int position, OrderInfoHolder holder, View view) {
        final MineOrderChildBean orderInfo = mList.get(position);
        glideUtils.loadImage(orderInfo.getfServerFile(), holder.fileViewiv);
        holder.orderName.setText(orderInfo.getfProduct_Name());
        // The model goes into the list_order_size_info_tv view and the price into
        // list_price_info_tv. This matches the pairing in MyOrderNestingTwoLvAdapter.
        holder.orderSizeName.setText(orderInfo.getfModel());
        holder.priceName.setText(StringUtil.spiltAmt(orderInfo.getfPurPrice(), 2));
        holder.quantityName.setText("x" + orderInfo.getfQty());
        // "orderfulfill" and "receipt" show the logistics panel, while "shipmentpending" and
        // "obligation" hide it; any other value leaves the visibility untouched, so a reused row
        // keeps whatever the layout or an earlier binding set.
        if (type.equals("orderfulfill")||type.equals("receipt")){
            holder.logistics.setVisibility(View.VISIBLE);
        }else if (type.equals("shipmentpending")||type.equals("obligation")){
            holder.logistics.setVisibility(View.GONE);
        }
        // A new click listener is attached on every bind so that a tap always reports the bean of
        // the current position, even when the holder has been reused for another row.
        holder.logistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.logisticsCall(orderInfo);
            }
        });
    }

    class OrderInfoHolder extends BasisBaseViewHolder {
        public TextView orderName;
        public TextView priceName;
        public TextView orderSizeName;
        public TextView quantityName;
        public ImageView fileViewiv;
        public RelativeLayout logistics;

        @Override
        public int getItemLayout() {
            return R.layout.activity_order_list_item_info;
        }

        @Override
        public void initItemView() {
            logistics = (RelativeLayout) findViewById(R.id.logistics_information_rl);
            fileViewiv = (ImageView) findViewById(R.id.product_order_info_iv);
            orderName = (TextView) findViewById(R.id.list_order_name_info_tv);
            orderSizeName = (TextView) findViewById(R.id.list_order_size_info_tv);
            priceName = (TextView) findViewById(R.id.list_price_info_tv);
            quantityName = (TextView) findViewById(R.id.list_quantity_info_tv);
        }
    }


    /**
     * 查看物流
     */
    public interface LogisticsCallBackListener {
        void logisticsCall(MineOrderChildBean orderInfo);
    }

}
