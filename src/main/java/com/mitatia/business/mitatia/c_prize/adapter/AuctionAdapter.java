/*
 * Binds a list of ProListBean items to list rows, showing each prize name and quantity. The base
 * adapter gets a holder from ViewHolder. That holder supplies the row layout and looks up its two
 * text views. initItemData then fills them for each position.
 */
package com.mitatia.business.mitatia.c_prize.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meltevik.adapter.BasisBaseAdapter;
import com.meltevik.adapter.BasisBaseViewHolder;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_prize.bean.ProListBean;

import java.util.List;

/**
 * 竞拍记录适配器
 */

public class AuctionAdapter extends BasisBaseAdapter<ProListBean,AuctionAdapter.AuctionHolder> {

    /**
     * Holds one row's two text views; initItemView looks them up in the layout that getItemLayout
     * returns, and initItemData writes into them.
     */
    class AuctionHolder extends BasisBaseViewHolder{
        public TextView productNa,shopNa ;
        @Override
        public int getItemLayout() {
            return R.layout.activity_auction_records_item;
        }

        @Override
        public void initItemView() {
            productNa = (TextView)findViewById(R.id.auction_title);
            shopNa = (TextView)findViewById(R.id.quantity_tv);
        }
    }

    public AuctionAdapter(Context mContext, List<ProListBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected AuctionHolder ViewHolder() {
        return new AuctionHolder();
    }

    @Override
    protected void initItemData(int position, AuctionHolder viewHolder, View convertView) {
        ProListBean bean = mList.get(position);
        // A null entry leaves the row's text views untouched instead of failing.
        if (bean != null){
            viewHolder.productNa.setText(bean.getfPrize_Name());
            // fQty is a String, so this uses setText's text overload, not the one that takes a
            // resource id.
            viewHolder.shopNa.setText(bean.getfQty());
        }
    }




}
