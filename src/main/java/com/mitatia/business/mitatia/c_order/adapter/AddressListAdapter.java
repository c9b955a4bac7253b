/*
 * Binds a list of ShoppingAddressBean entries to rows of activit_address_list_item, one row per
 * address. initItemView looks up the holder's TextViews and initItemData then fills them from the
 * bean at the row's position, so the lookup must run before any data is bound.
 */
package com.mitatia.business.mitatia.c_order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meltevik.adapter.BasisBaseAdapter;
import com.meltevik.adapter.BasisBaseViewHolder;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_order.bean.ShoppingAddressBean;

import java.util.List;

//地址列表
public class AddressListAdapter extends BasisBaseAdapter<ShoppingAddressBean, AddressListAdapter.ListViewHolder> {


    public AddressListAdapter(Context context, List<ShoppingAddressBean> data) {
        super(context, data);
    }

    @Override
    protected ListViewHolder ViewHolder() {
        return new ListViewHolder();
    }

    @Override
    protected void initItemData(int position, ListViewHolder holder, View convertView) {
        // A null entry leaves the row's TextViews unchanged instead of clearing them.
        ShoppingAddressBean bean = mList.get(position);
        if (null != bean) {
            holder.consignee.setText(bean.getfName());
            holder.contacts.setText(bean.getfTelephone());
            // Region names are joined with single spaces and the street address goes on a second
            // line. For example, province "A", city "B", county "C" and address "No. 1" give "A B
            // C\nNo. 1". Java string concatenation prints a null part as "null".
            holder.address.setText(bean.getProvince_name() + " " + bean.getCity_name() + " "
                    + bean.getCounty_name() + "\n" + bean.getfAddress());
        }
    }

    class ListViewHolder extends BasisBaseViewHolder {
        public TextView consignee;
        public TextView contacts;
        public TextView address;


        @Override
        public int getItemLayout() {
            return R.layout.activit_address_list_item;
        }

        @Override
        public void initItemView() {
            consignee = (TextView) findViewById(R.id.product_consignee_item_tv);
            contacts = (TextView) findViewById(R.id.product_contacts_item_tv);
            address = (TextView) findViewById(R.id.product_address_item_tv);

        }

    }

}
