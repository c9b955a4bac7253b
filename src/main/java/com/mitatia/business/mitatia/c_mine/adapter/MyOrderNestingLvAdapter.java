/*
 * Lists orders awaiting shipment: each MineOrderBean row shows the bill number, the 合计： total, a
 * status label and its product lines in an inner list filled by a new MyOrderNestingTwoLvAdapter.
 * The right-hand button is relabelled 联系卖家 and the cancel button is hidden. Tapping the button
 * calls CallBackListener.callPhone, which carries no order data and has to be registered through
 * setCallBack before the first tap.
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
 * 我的订单.待发货
 */

public class MyOrderNestingLvAdapter extends BasisBaseAdapter<MineOrderBean, MyOrderNestingLvAdapter.OrderNestingHolder> {
    private GlideUtils glideUtils;
    /**
     * Kept so that binding can build the inner adapter and read string resources.
     */
    private Context mContext;


    public MyOrderNestingLvAdapter(Context context, List<MineOrderBean> list, GlideUtils glideUtils) {
        super(context, list);
        mContext = context;
        this.glideUtils = glideUtils;
    }

    @Override
    protected OrderNestingHolder ViewHolder() {
        return new OrderNestingHolder();
    }

    @Override
    protected void initItemData(int position, OrderNestingHolder holder, View view) {
        MineOrderBean mineOrderBean = mList.get(position);
        if (mineOrderBean != null) {
            holder.orderNumberTv.setText(mineOrderBean.getfBillNo());
            holder.amountMoneyTv.setText("合计：" + StringUtil.spiltAmt(mineOrderBean.getfTotalAmount(), 2));
            // When the entry list is null, setAdapter is skipped, so the inner list keeps any
            // adapter a reused holder already had.
            if (mineOrderBean.getEntrys() != null) {
                MyOrderNestingTwoLvAdapter orderNesting = new MyOrderNestingTwoLvAdapter(mContext, mineOrderBean.getEntrys(), glideUtils);
                holder.lvNesting.setAdapter(orderNesting);
            }
            holder.obligationTv.setText(mContext.getString(R.string.product_shipment_pending));
            holder.payBt.setText("联系卖家");
            holder.cancellationBt.setVisibility(View.GONE);
        }

        // Attached outside the null check, so a row whose bean is null still gets a click handler.
        holder.payBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.callPhone();
            }
        });
    }

    /**
     * Holds the views of activity_order_list_item, the same layout that ObligationAdapter and
     * OrderFulfillmentAdapter use, which is why the cancel button has to be hidden on each bind
     * here.
     */
    class OrderNestingHolder extends BasisBaseViewHolder {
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
     * Null until setCallBack is called; the click handler calls it directly.
     */
    private CallBackListener listener;

    public void setCallBack(CallBackListener listener) {
        this.listener = listener;
    }

    public interface CallBackListener {

        void callPhone();
    }
}
