/*
 * Shows the items of an order being confirmed as read-only rows, each with the product picture,
 * name, model, price and quantity of a ShoppingListBean. The caller supplies the GlideUtils
 * instance, which is used for each row's image. The text fields are set directly from the bean's
 * string getters. No widget in these rows reacts to taps, unlike ShoppingTrolleyAdapter, which
 * binds the same bean type with an editable quantity.
 */
package com.mitatia.business.mitatia.c_order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltevik.adapter.BasisBaseAdapter;
import com.meltevik.adapter.BasisBaseViewHolder;
import com.meltevik.ht.utils.StringUtil;
import com.meltevik.library.GlideUtils;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_order.bean.ShoppingListBean;

import java.util.List;

//确认列表
public class ConfirmDataAdapter extends BasisBaseAdapter<ShoppingListBean, ConfirmDataAdapter.ConfirViewHolder> {
    /**
     * Image loader handed in by the constructor; the adapter only calls loadImage on it and never
     * creates one itself.
     */
    private GlideUtils glideUtils;


    public ConfirmDataAdapter(Context context, List<ShoppingListBean> data, GlideUtils glideUtils) {
        super(context, data);
        this.glideUtils = glideUtils;
    }

    @Override
    protected ConfirViewHolder ViewHolder() {
        return new ConfirViewHolder();
    }

    @Override
    protected void initItemData(int position, ConfirViewHolder holder, View convertView) {
        // mList is the list kept from the constructor's data argument.
        ShoppingListBean shoppingList = mList.get(position);
        if (null != shoppingList) {

            glideUtils.loadImage(shoppingList.getfProduct_Picture(), holder.styleConfig);
            holder.titleConfig.setText(shoppingList.getfProduct_Name());
            holder.specifications.setText(shoppingList.getfProduct_Model());
            // The raw price string is passed through StringUtil.spiltAmt with 2 as its second
            // argument before it is displayed.
            holder.priceConfig.setText(StringUtil.spiltAmt(shoppingList.getfProduct_PurPrice(), 2));
            // Quantity is shown with an "x" prefix, so "3" reads "x3". The string is used as it
            // is, without being parsed.
            holder.priceNumber.setText("x" + shoppingList.getfQty());
        }
    }

    class ConfirViewHolder extends BasisBaseViewHolder {
        public ImageView styleConfig;
        public TextView  titleConfig;
        public TextView  specifications;
        public TextView  priceConfig;
        public TextView priceNumber;


        @Override
        public int getItemLayout() {
            return R.layout.activity_confirmation_list_item;
        }

        @Override
        public void initItemView() {
            styleConfig = (ImageView) findViewById(R.id.goods_style_config_iv);
            titleConfig = (TextView) findViewById(R.id.goods_title_config_tv);
            specifications = (TextView) findViewById(R.id.goods_config_tv);
            priceConfig = (TextView) findViewById(R.id.goods_price_config_tv);
            priceNumber = (TextView) findViewById(R.id.goods_price_number_tv);

        }

    }

}
