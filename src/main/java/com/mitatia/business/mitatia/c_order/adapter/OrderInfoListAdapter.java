/*
 * Lists manufacturer products, each row showing the picture, name, factory name, model and price
 * from a ManufacturerProductsBean, plus a cart icon. Tapping the icon hands the product's fID to
 * the ShoppingCartListener registered through setShoppingCart, so the screen that owns the adapter
 * decides what adding to the cart does. The listener field is read when the tap happens, not when
 * the row is bound, so a listener has to be registered before the user can tap.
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
import com.mitatia.business.mitatia.c_order.bean.ManufacturerProductsBean;

import java.util.List;

/**
 * 厂家产品列表
 */

public class OrderInfoListAdapter extends BasisBaseAdapter<ManufacturerProductsBean, OrderInfoListAdapter.OrderInfoHolder> {
    private GlideUtils glideUtils;
    private  ShoppingCartListener listener;//购物车回调

    public OrderInfoListAdapter(Context context, List<ManufacturerProductsBean> data, GlideUtils glideUtils) {
        super(context, data);
        this.glideUtils = glideUtils;
    }

    @Override
    protected OrderInfoHolder ViewHolder() {
        return new OrderInfoHolder();
    }
    /**
     * Replaces any earlier listener. Rows already bound use the new one on their next tap, because
     * each click handler reads the field at that moment.
     */
    public void setShoppingCart(ShoppingCartListener linsenter) {
        this.listener = linsenter;
    }
    @Override
    protected void initItemData(int position, OrderInfoHolder holder, View convertView) {
        ManufacturerProductsBean beanProduct = mList.get(position);
        if (null != beanProduct) {
            glideUtils.loadImage(beanProduct.getfServerFile(), holder.mAvater);
            holder.mName.setText(beanProduct.getfName());
            holder.corporateName.setText(beanProduct.getfFactory_Name());//公司名称
            holder.specifications.setText(beanProduct.getfModel());
            // Purchase price, not sale price, is what this list displays; it goes through
            // StringUtil.spiltAmt with argument 2.
            holder.productPrice.setText(StringUtil.spiltAmt(beanProduct.getfPurPrice(), 2));
            // Copied into a final local so the anonymous click handler captures this row's id at
            // bind time instead of reading the list later.
            final String fid = beanProduct.getfID();

            // A fresh handler is attached on every bind, so the holder's cart icon always carries
            // the id of the product currently bound to it.
            holder.mTrolley.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.addToCart(fid);
                }
            });
        }
    }


    class OrderInfoHolder extends BasisBaseViewHolder {
        public ImageView mAvater;//产品图片

        public ImageView mTrolley;//购物车
        public TextView  mName;//产品名称
        public TextView corporateName;//厂家名称
        public TextView  specifications;//规格
        public TextView  productPrice;//价格

        @Override
        public int getItemLayout() {
            return R.layout.fmlayout_product_list_item;
        }

        @Override
        public void initItemView() {
            mAvater = (ImageView) findViewById(R.id.goods_style_iv);
            mTrolley = (ImageView) findViewById(R.id.goods_trolley_iv);
            mName = (TextView) findViewById(R.id.goods_title_tv);
            corporateName = (TextView) findViewById(R.id.goods_corporate_name_tv);
            specifications = (TextView) findViewById(R.id.goods_specifications_tv);
            productPrice = (TextView) findViewById(R.id.goods_price_tv);

        }

    }

    /**
     * Cart callback; it receives the product's fID exactly as the bean holds it.
     */
    public interface ShoppingCartListener {
        void addToCart(String id);
    }


}
