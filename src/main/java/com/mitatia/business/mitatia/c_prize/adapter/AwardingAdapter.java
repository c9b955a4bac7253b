/*
 * Shows a mixed list of prize records in one row layout, accepting two bean types side by side.
 * Each row's holder looks up four text views. initItemData checks the item's runtime type and
 * copies the name, shop and count from that type's getters. It also shows a date, formatted with
 * the pattern yyyy-MM-dd.
 */
package com.mitatia.business.mitatia.c_prize.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meltevik.adapter.BasisBaseAdapter;
import com.meltevik.adapter.BasisBaseViewHolder;
import com.meltevik.ht.utils.DateUtil;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_mine.bean.PrizeInventoryBean;
import com.mitatia.business.mitatia.c_prize.bean.AwardingBean;

import java.util.List;

/**
 * 兑奖记录适配器
 */

public class AwardingAdapter extends BasisBaseAdapter<Object,AwardingAdapter.AwardingHolder> {

    /**
     * Holds the name, shop, count and date views of one row, filled by initItemView from the
     * layout that getItemLayout returns.
     */
    class AwardingHolder extends BasisBaseViewHolder{
        public TextView productNa,
                shopNa ,numberNa ,timeNa ;
        @Override
        public int getItemLayout() {
            return R.layout.activity_awarding_records_item;
        }

        @Override
        public void initItemView() {
            productNa = (TextView)findViewById(R.id.product_name_tv);
            shopNa = (TextView)findViewById(R.id.shop_name_tv);
            numberNa = (TextView)findViewById(R.id.product_number_tv);
            timeNa = (TextView)findViewById(R.id.product_time_tv);
        }
    }

    /**
     * The list is typed Object so that AwardingBean and PrizeInventoryBean entries can share it.
     */
    public AwardingAdapter(Context mContext, List<Object> mList) {
        super(mContext, mList);
    }

    @Override
    protected AwardingHolder ViewHolder() {
        return new AwardingHolder();
    }

    @Override
    protected void initItemData(int position, AwardingHolder viewHolder, View convertView) {
        // An item of any other type, or null, matches neither branch, so nothing is set and the
        // row keeps whatever text its views already had.
        Object bean = mList.get(position);
        if (bean instanceof AwardingBean){
            viewHolder.productNa.setText(((AwardingBean)bean).getfPrize_Name());
            viewHolder.shopNa.setText(((AwardingBean)bean).getfShop_Name());
            viewHolder.numberNa.setText(((AwardingBean)bean).getfCount());
            // The raw fDate string goes with the pattern to DateUtil.longtStringToData, and the
            // formatted result is what the row shows.
            viewHolder.timeNa.setText(DateUtil.longtStringToData("yyyy-MM-dd",
                    ((AwardingBean)bean).getfDate()));
        }else if(bean instanceof PrizeInventoryBean){
            // Same four views, read from PrizeInventoryBean's differently named getters;
            // fModifyDataTime takes the place of the date.
            viewHolder.productNa.setText(((PrizeInventoryBean)bean).getfProductName());
            viewHolder.shopNa.setText(((PrizeInventoryBean)bean).getfShopName());
            viewHolder.numberNa.setText(((PrizeInventoryBean)bean).getfSum());
            viewHolder.timeNa.setText(DateUtil.longtStringToData("yyyy-MM-dd",
                    ((PrizeInventoryBean)bean).getfModifyDataTime()));
        }

    }




}
