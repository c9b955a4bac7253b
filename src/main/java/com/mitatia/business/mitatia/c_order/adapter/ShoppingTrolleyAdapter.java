/*
 * Drives the shopping cart list, where each row shows a ShoppingListBean with a check box,
 * picture, name, model, price and a quantity stepper. getView reuses row views through the
 * ViewHolder stored as the view's tag, then rebinds every widget and listener for the current
 * position. The adapter never changes the beans. Check changes and quantity changes go out through
 * ChooseChangeCallBack and OnAmountChangeCallBack, so any visible change comes from the owner
 * updating the beans and refreshing the list. Both callbacks must be registered before the rows
 * receive user input.
 */
package com.mitatia.business.mitatia.c_order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltevik.ht.utils.LogUtil;
import com.meltevik.ht.utils.StringUtil;
import com.meltevik.ht.view.AmountView;
import com.meltevik.ht.view.slidedellistview.BaseSwipListAdapter;
import com.meltevik.library.GlideUtils;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_order.bean.ShoppingListBean;

import java.util.List;

public class ShoppingTrolleyAdapter extends BaseSwipListAdapter {
    private Context               mContext;
    private List<ShoppingListBean> mList;
    private OnAmountChangeCallBack callBack;
    private ChooseChangeCallBack chooseCallBack;
    private GlideUtils glideUtils;

    public ShoppingTrolleyAdapter(Context context, List<ShoppingListBean> data,
                                  GlideUtils glideUtils) {
        mContext = context;
        mList = data;
        this.glideUtils = glideUtils;
    }

    /**
     * Only swaps the list reference and triggers no refresh. getCount and getView use the new list
     * the next time the list view asks for rows.
     */
    public void setData(List<ShoppingListBean> data) {
        mList = data;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift whenever items are inserted or removed.
        return position;
    }


    public interface OnAmountChangeCallBack {
        /**
         * The tag is "addself" for stepper presses and "input" for a quantity entered directly, so
         * one handler can tell the two apart.
         */
        public void onChangeCallBack(int position, int amount, String shoppingId, String tag);
    }

    public void onAmountCallBack(OnAmountChangeCallBack callBack) {
        this.callBack = callBack;

    }

    public interface ChooseChangeCallBack {
        /**
         * state is the requested new check state; from this adapter, tag is always "on".
         */
        public void onChangeCallBack(int position, boolean state,  String tag);
    }

    public void setChooseChangeCallBack(ChooseChangeCallBack callBack) {
        this.chooseCallBack=callBack;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ShoppingListBean item = mList.get(position);

        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_list_shopping, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The box is reset from the bean on every bind, so a reused row never keeps the check of
        // the item it showed before.
        holder.cb_checked.setChecked(item.isType());
        holder.cb_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Reports the opposite of the bean's stored state; for example, isType() true
                    // sends false. The bean itself is not updated here, so a second tap reports
                    // the same value until the owner changes the bean.
                    if (item.isType()) {
                         chooseCallBack.onChangeCallBack(position, false, "on");
                        
                    } else {
                           chooseCallBack.onChangeCallBack(position, true, "on");
                       
                    }
            }
        });

        glideUtils.loadImage(item.getfProduct_Picture(), holder.iv_shopping);

        holder.tv_shopping_name.setText(item.getfProduct_Name());   //商品名称
        holder.tv_specifications_name.setText(item.getfProduct_Model());
        holder.tv_price_name.setText(StringUtil.spiltAmt(item.getfProduct_PurPrice(), 2)); //商品价格

        try {
            // The quantity is stored as a string. "3" sets 3, while null or non-numeric text makes
            // parseInt throw, and the row then shows 1 without changing the bean.
            holder.amountView.setAmount(Integer.parseInt(item.getfQty()));      //商品数量
            holder.amountView.initView();
        } catch (Exception e) {
            holder.amountView.setAmount(1);
            holder.amountView.initView();
            LogUtil.getInstance().printException(e);
        }
        // Both quantity listeners are reattached on each bind so they carry this row's position
        // and item id, not those of the item the reused view showed last.
        holder.amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {

            @Override
            public void onAmountChange(View view, int amount) {

                callBack.onChangeCallBack(position, amount, item.getfID(), "addself");
            }
        });
        holder.amountView.setQuantityDirectlyListener(new AmountView.QuantityDirectlyListener() {
            @Override
            public void onQuantityChange(View view, int quantity) {
                callBack.onChangeCallBack(position, quantity, item.getfID(), "input");
            }
        });
        return convertView;
    }


    /**
     * Holds the row's widgets so findViewById runs once per inflated view rather than on every
     * bind.
     */
    class ViewHolder {
        CheckBox   cb_checked;
        ImageView iv_shopping;
        TextView  tv_shopping_name; //商品名称
        TextView  tv_specifications_name; //规格
        TextView  tv_price_name; //商品价格
        AmountView amountView; //加减控件

        public ViewHolder(View view) {
            cb_checked = (CheckBox) view.findViewById(R.id.iv_checked);
            iv_shopping = (ImageView) view.findViewById(R.id.item_shopping_iv);
            tv_shopping_name = (TextView) view.findViewById(R.id.item_shopping_name_tv);
            tv_specifications_name = (TextView) view.findViewById(R.id.item_shopping_specifications_tv);
            tv_price_name = (TextView) view.findViewById(R.id.item_shopping_price_tv);
            amountView = (AmountView) view.findViewById(R.id.amount_view);

            view.setTag(this);
        }
    }

}
