/*
 * Fills list rows with an order's number, total and nested item list, with the action button
 * labelled 确认收货 and the cancel button hidden. BasisBaseAdapter asks ViewHolder() for a
 * ReceiptHolder, which supplies the row layout and looks up its views. initItemData then fills
 * those views for each position. Taps on the action button go to the CallBackListener registered
 * through setCallBack, which receives that row's MineOrderBean.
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
 * 待收货item
 */

public class ReceiptAdapter extends BasisBaseAdapter<MineOrderBean, ReceiptAdapter.ReceiptHolder> {

    private Context mContext;
    private CallBackListener listener;
    /**
     * Passed through unchanged to each row's nested item adapter.
     */
    private GlideUtils glideUtils;

    public ReceiptAdapter(Context mContext, List<MineOrderBean> mList, GlideUtils glideUtils) {
        super(mContext, mList);
        this.mContext = mContext;
        this.glideUtils = glideUtils;
    }

    /**
     * Must be called before any row's action button is tapped, because the click handler calls the
     * listener with no check.
     */
    public void setCallBack(CallBackListener listener) {
        this.listener = listener;
    }

    @Override
    protected ReceiptHolder ViewHolder() {
        return new ReceiptHolder();
    }

    @Override
    protected void initItemData(int pos, ReceiptHolder holder, View convertView) {
        final MineOrderBean mineOrderBean = mList.get(pos);
        if (mineOrderBean != null) {
            holder.orderNumberTv.setText(mineOrderBean.getfBillNo());
            holder.amountMoneyTv.setText("合计：" + StringUtil.spiltAmt(mineOrderBean.getfTotalAmount(), 2));

            // A new nested adapter is built on every bind, so a recycled row shows this order's
            // entries and not those of the position it last held.
            MyOrderNestingTwoLvAdapter orderNesting = new MyOrderNestingTwoLvAdapter(mContext,
                    mineOrderBean.getEntrys(), glideUtils);
            holder.lvNesting.setAdapter(orderNesting);
            holder.obligationTv.setText(mContext.getString(R.string.product_closing_receipt));
            holder.payBt.setText("确认收货");
            // Hidden on every bind, so the shared row layout never shows its cancel button in this
            // list.
            holder.cancellationBt.setVisibility(View.GONE);
        }
        // Attached outside the null check, so a row whose bean is null still forwards taps and
        // passes null to the listener.
        holder.payBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.callPhone(mineOrderBean);
            }
        });
    }

    /**
     * 接口回调
     */
    public interface CallBackListener {
        void callPhone(MineOrderBean mineOrderBean);
    }

    class ReceiptHolder extends BasisBaseViewHolder {
        public TextView orderNumberTv;
        public TextView obligationTv;
        public LvNestingListView lvNesting;
        public Button cancellationBt;
        public TextView amountMoneyTv;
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
}
