/*
 * Binds the product lines of one order inside the nested list of an order row.
 * MyOrderNestingLvAdapter, ObligationAdapter and OrderFulfillmentAdapter each create a fresh
 * instance per bound row and pass in their own GlideUtils. Each row shows the image, name, model,
 * price and quantity of a MineOrderChildBean.
 */
package com.mitatia.business.mitatia.c_mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltevik.adapter.BasisBaseAdapter;
import com.meltevik.adapter.BasisBaseViewHolder;
import com.meltevik.ht.utils.StringUtil;
import com.meltevik.library.GlideUtils;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_mine.bean.MineOrderChildBean;

import java.util.List;

/**
 * 我的订单二级嵌套
 */
class MyOrderNestingTwoLvAdapter extends BasisBaseAdapter<MineOrderChildBean, MyOrderNestingTwoLvAdapter.OrderTwoHolder> {
    /**
     * The creating parent adapter passes in its own instance, so image loading for nested rows
     * goes through the parent's GlideUtils.
     */
    private GlideUtils glideUtils;

    public MyOrderNestingTwoLvAdapter(Context context, List<MineOrderChildBean> list, GlideUtils glideUtils) {
        super(context, list);
        this.glideUtils = glideUtils;
    }

    @Override
    protected OrderTwoHolder ViewHolder() {
        return new OrderTwoHolder();
    }

    @Override
    protected void initItemData(int position, OrderTwoHolder holder, View view) {
        MineOrderChildBean childBean = mList.get(position);
        // A null bean writes nothing, leaving the row's views as the layout or a previous binding
        // left them.
        if (childBean != null) {
            glideUtils.loadImage(childBean.getfServerFile(), holder.fileViewiv);
            holder.orderName.setText(childBean.getfProduct_Name());
            holder.orderSizeName.setText(childBean.getfModel());
            holder.priceName.setText(StringUtil.spiltAmt(childBean.getfPurPrice(),2));
            // The quantity is prefixed with "x", so fQty "3" shows as "x3".
            holder.quantityName.setText("x" + childBean.getfQty());

        }
    }

    /**
     * Its view IDs differ from the "_info" IDs in MyOrderInfoAdapter because this holder inflates
     * activity_order_list_item_two.
     */
    class OrderTwoHolder extends BasisBaseViewHolder {
        public TextView orderName;
        public TextView priceName;
        public TextView orderSizeName;
        public TextView quantityName;
        public ImageView fileViewiv;

        @Override
        public int getItemLayout() {
            return R.layout.activity_order_list_item_two;
        }

        @Override
        public void initItemView() {
            fileViewiv = (ImageView) findViewById(R.id.product_order_iv);
            orderName = (TextView) findViewById(R.id.list_order_name_tv);
            priceName = (TextView) findViewById(R.id.list_price_tv);
            orderSizeName = (TextView) findViewById(R.id.list_order_size_tv);
            quantityName = (TextView) findViewById(R.id.list_quantity_tv);
        }
    }

}
