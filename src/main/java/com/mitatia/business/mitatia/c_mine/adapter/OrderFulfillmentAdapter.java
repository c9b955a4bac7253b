/*
 * Lists closed orders: each MineOrderBean row shows the bill number, the 合计： total, its product
 * lines through a new MyOrderNestingTwoLvAdapter, the closed-transaction status text and a single
 * contact-seller button. The cancel button of the shared activity_order_list_item layout is
 * hidden. The remaining button calls CallBackListener.callPhone, which is registered through
 * setCallBack. Binding matches MyOrderNestingLvAdapter, except that the status and button strings
 * come from resources here.
 */
package com.mitatia.business.mitatia.c_mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meltevik.adapter.BasisBaseAdapter;
import com.meltevik.adapter.BasisBaseViewHolder;
import com.meltevik.ht.utils.StringUtil;
import com.meltevik.ht.view.lvnestinglistview.LvNestingListView;
import com.meltevik.library.GlideUtils;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_mine.bean.MineOrderBean;

import java.util.List;

/**
 * 我的订单.已结账
 */

public class OrderFulfillmentAdapter extends BasisBaseAdapter<MineOrderBean, OrderFulfillmentAdapter.OrderFulfillHolder> {
    private GlideUtils glideUtils;
    private Context mContext;


    public OrderFulfillmentAdapter(Context context, List<MineOrderBean> list, GlideUtils glideUtils) {
        super(context, list);
        mContext = context;
        this.glideUtils = glideUtils;
    }

    @Override
    protected OrderFulfillHolder ViewHolder() {
        return new OrderFulfillHolder();
    }

    @Override
    protected void initItemData(int position, OrderFulfillHolder holder, View view) {
        MineOrderBean mineOrderBean = mList.get(position);
        if (mineOrderBean!= null) {
            holder.orderNumberTv.setText(mineOrderBean.getfBillNo());
            holder.amountMoneyTv.setText("合计：" + StringUtil.spiltAmt(mineOrderBean.getfTotalAmount(),2));
            MyOrderNestingTwoLvAdapter orderNesting = new MyOrderNestingTwoLvAdapter(mContext, mineOrderBean.getEntrys(), glideUtils);
            holder.lvNesting.setAdapter(orderNesting);
            // The status text, the button label and the hidden cancel button are set again on each
            // bind, because holders built from the shared layout are reused across rows.
            holder.obligationTv.setText(mContext.getString(R.string.product_closing_transaction));
            holder.payBt.setText(mContext.getString(R.string.product_contact_seller));
            holder.cancellationBt.setVisibility(View.GONE);

        }
        // Attached on every bind, outside the null check; the callback takes no arguments, so the
        // host cannot tell which order was tapped.
        holder.payBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.callPhone();
            }
        });

    }

    class OrderFulfillHolder extends BasisBaseViewHolder {
        public TextView orderNumberTv;
        public TextView obligationTv;
        public LvNestingListView lvNesting;
        public TextView amountMoneyTv;
        public Button cancellationBt;
        public Button payBt;

        @Override
        public int getItemLayout() {
            return R.layout.activity_order_list_item;
        }

        @Override
        public void initItemView() {
            orderNumberTv = (TextView) findViewById(R.id.order_number_tv);
            obligationTv = (TextView) findViewById(R.id.obligation_tv);
            lvNesting = (LvNestingListView) findViewById(R.id.my_order_lv_item);
            amountMoneyTv = (TextView) findViewById(R.id.amount_money_tv);
            cancellationBt = (Button) findViewById(R.id.cancellation_order_bt);
            payBt = (Button) findViewById(R.id.immediate_pay_bt);
        }
    }

    /**
     * Stays null until setCallBack is called; the click handler uses it directly.
     */
    private CallBackListener listener;

    public void setCallBack(CallBackListener listener) {
        this.listener = listener;
    }

    /**
     * A single callback with no arguments, used for the contact-seller button.
     */
    public interface CallBackListener {

        void callPhone();
    }

}
