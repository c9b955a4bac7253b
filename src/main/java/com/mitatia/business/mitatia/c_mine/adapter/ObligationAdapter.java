/*
 * Lists unpaid orders: each MineOrderBean row shows the bill number, the 合计： total and its product
 * lines through a nested MyOrderNestingTwoLvAdapter. Both of the row's buttons report to one
 * PayMoneyListener with a payType code and the row's bean, so the host decides what cancelling and
 * paying do. Unlike the shipment and fulfilment adapters, this one leaves the status label and
 * both button labels as the layout defines them. setPayListener has to be called before any button
 * is tapped.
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
 * 我的订单.待付款
 */

public class ObligationAdapter extends BasisBaseAdapter<MineOrderBean, ObligationAdapter.ObligationHolder> {
    private GlideUtils glideUtils;
    private Context mContext;


    public ObligationAdapter(Context context, List<MineOrderBean> list, GlideUtils glideUtils) {
        super(context, list);
        mContext = context;
        this.glideUtils = glideUtils;
    }

    @Override
    protected ObligationHolder ViewHolder() {
        return new ObligationHolder();
    }

    @Override
    protected void initItemData(int position, ObligationHolder holder, View view) {
        // Declared final so that both click handlers can capture it; because the handlers are
        // attached outside the null check, a null bean is still passed to the listener.
        final MineOrderBean mineOrderBean = mList.get(position);
        if (mineOrderBean!= null) {
            holder.orderNumberTv.setText(mineOrderBean.getfBillNo());
            holder.amountMoneyTv.setText("合计：" + StringUtil.spiltAmt(mineOrderBean.getfTotalAmount(),2));
            // Without entries no inner adapter is set, so a reused holder keeps the previous
            // order's product list.
            if (mineOrderBean.getEntrys() != null) {
                MyOrderNestingTwoLvAdapter orderNesting = new MyOrderNestingTwoLvAdapter(mContext, mineOrderBean.getEntrys(), glideUtils);
                holder.lvNesting.setAdapter(orderNesting);
            }
        }

        // payType 0: 取消订单
        holder.cancellationBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.payMoney(0,mineOrderBean);
            }
        });

        // payType 1: 立即付款
        holder.payBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.payMoney(1,mineOrderBean);
            }
        });
    }

    class ObligationHolder extends BasisBaseViewHolder {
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
     * Null until setPayListener is called; both click handlers call it without a check.
     */
    private PayMoneyListener listener;

    public void setPayListener(PayMoneyListener listener) {
        this.listener = listener;
    }

    public interface PayMoneyListener {
        void payMoney(int payType, MineOrderBean orderBean);
    }

}
