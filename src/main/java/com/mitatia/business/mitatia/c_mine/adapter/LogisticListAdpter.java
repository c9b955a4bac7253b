/*
 * List adapter over plain strings, built on BasisBaseAdapter. ViewHolder supplies a holder that
 * names its layout and finds its one TextView. initItemData writes the string at each position
 * into that view.
 */
package com.mitatia.business.mitatia.c_mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meltevik.adapter.BasisBaseAdapter;
import com.meltevik.adapter.BasisBaseViewHolder;
import com.mitatia.business.R;

import java.util.List;

/**
 * 物流单号列表，每行为 "物流公司:单号"
 */
public class LogisticListAdpter extends BasisBaseAdapter<String, LogisticListAdpter.LogisticListHolder> {

    public LogisticListAdpter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    protected LogisticListHolder ViewHolder() {
        return new LogisticListHolder();
    }

    @Override
    protected void initItemData(int position, LogisticListHolder holder, View root) {
        // The string is shown as given, without splitting company from number.
        holder.numberTv.setText(mList.get(position));
    }

    class LogisticListHolder extends BasisBaseViewHolder {

        private TextView numberTv;

        @Override
        public int getItemLayout() {
            return R.layout.activity_logistics_list_item;
        }

        @Override
        public void initItemView() {
            numberTv = (TextView) findViewById(R.id.logistics_list_number_tv);
        }
    }
}
