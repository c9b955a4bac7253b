/*
 * Binds rows of take-out application records: product name, model, quantity, price, application
 * time and a status label. The numeric status picks the actions. "1" (shipped) shows a logistics
 * link and a confirm button, "2" (completed) shows only the logistics link, and "0" (unprocessed)
 * turns the link into a cancel-application action. The logistics link opens LogisticsActivity with
 * the record's tracking data. Confirm and cancel both go through the one ConfirmsCallback set by
 * cancelsCallback, so the receiver must tell them apart from the bean's status.
 */
package com.mitatia.business.mitatia.c_mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltevik.adapter.BasisBaseAdapter;
import com.meltevik.adapter.BasisBaseViewHolder;
import com.meltevik.ht.utils.DateUtil;
import com.meltevik.ht.utils.LogUtil;
import com.meltevik.ht.utils.StringUtil;
import com.meltevik.ht.utils.ToasUtils;
import com.meltevik.library.GlideUtils;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_mine.activity.LogisticsActivity;
import com.mitatia.business.mitatia.c_mine.bean.ApplyTakeBean;

import java.util.List;

public class ApplyTakeNotesAdapter extends BasisBaseAdapter<ApplyTakeBean, ApplyTakeNotesAdapter.ApplyTakeHolder> {


    private GlideUtils glideUtils;
    private Context mContext;
    /**
     * Set through cancelsCallback. The click handlers call it without a null check, so it must be
     * set before any confirm or cancel tap.
     */
    private ConfirmsCallback mCallback;

    /**
     * A single hook for both the confirm-receipt tap (status "1") and the cancel-application tap
     * (status "0").
     */
    public interface ConfirmsCallback {
        void confirmsBack(ApplyTakeBean applyTakeBean);
    }

    public void cancelsCallback(ConfirmsCallback callback) {
        mCallback = callback;
    }

    public ApplyTakeNotesAdapter(Context context, List list, GlideUtils glideUtils) {
        super(context, list);
        this.mContext = context;
        this.glideUtils = glideUtils;
    }
    /**
     * Labels are indexed by the parsed status: "0" unprocessed, "1" shipped, "2" completed, "3"
     * cancelled.
     */
    private String[] type={"未处理","已发货","已完成","已取消"};
    @Override
    protected ApplyTakeHolder ViewHolder() {
        return new ApplyTakeHolder();
    }

    @Override
    protected void initItemData(int position, ApplyTakeHolder holder, View root) {
        final ApplyTakeBean applyTake = mList.get(position);
        if (applyTake != null) {
            if("1".equals(applyTake.getfStatus())||"2".equals(applyTake.getfStatus())){
                holder.logisticsRl.setVisibility(View.VISIBLE);
                holder.logisticsTv.setText("查看物流");
                // The listener is reassigned on every bind, so it captures this row's bean rather
                // than one bound earlier.
                holder.logisticsTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens tracking only when the single bill number is non-empty. The
                        // bill-number array, company and post type are passed along with it.
                        if(StringUtil.isNotEmpty(applyTake.getfLogisticsBillNo())){
                            Intent  intent =new Intent();
                            intent.putExtra("fLogisticsNoArray",applyTake.getfLogisticsBillNoArray());
                            intent.putExtra("fLogisticsNo",applyTake.getfLogisticsBillNo());
                            intent.putExtra("fCompany",applyTake.getfLogisticsCompany());
                            intent.putExtra("fType",applyTake.getfPostfType());
                            intent.setClass(mContext,LogisticsActivity.class);
                            mContext.startActivity(intent);
                        }else{
                            // The message says no tracking number is available yet and to check
                            // back later.
                            ToasUtils.showToast(mContext,"暂无单号信息，请稍后再查...");
                        }

                    }
                });
                // Confirm receipt is hidden once the record is completed. Only shipped records
                // offer it.
                if("2".equals(applyTake.getfStatus())){
                    holder.confirmRl.setVisibility(View.GONE);
                }else{
                    holder.confirmRl.setVisibility(View.VISIBLE);
                    holder.confirmRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCallback.confirmsBack(applyTake);
                        }
                    });
                }
            }else if("0".equals(applyTake.getfStatus())){
                holder.logisticsRl.setVisibility(View.VISIBLE);
                holder.confirmRl.setVisibility(View.GONE);
                holder.logisticsTv.setText("取消申请");
                holder.logisticsTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallback.confirmsBack(applyTake);
                    }
                });
            }else {
                holder.logisticsRl.setVisibility(View.GONE);
            }

            holder.prizeTv.setText("x"+applyTake.getfNumber());
            holder.prizeEv.setText(StringUtil.spiltAmt(applyTake.getfSalePrice(),2));
            holder.specificationTv.setText(applyTake.getfModel());
            holder.productName.setText(applyTake.getfProductName());
            holder.timeNum.setText(DateUtil.longtStringToData("yyyy-MM-dd HH:mm:ss",applyTake.getfApplyDataTime()));
            // A non-numeric status, or one outside 0 to 3, throws here. For example, "5" gives an
            // index error. The exception is only logged, and the label keeps its previous text.
            try {
                holder.stateTv.setText(type[Integer.parseInt(applyTake.getfStatus())]);
            } catch (Exception e) {
                LogUtil.getInstance().printException(e);
            }
            glideUtils.loadImage(applyTake.getfDefaultPic(),holder.shoppingNumb);
        }
    }


    /**
     * View references for one row, filled once by initItemView from
     * activity_apply_take_notes_item.
     */
    class ApplyTakeHolder extends BasisBaseViewHolder {
        public TextView confirmRl;
        public RelativeLayout logisticsRl;
        public TextView logisticsTv;
        public TextView prizeTv;
        public TextView prizeEv;
        public TextView specificationTv;
        public TextView productName;
        public TextView timeNum;
        public TextView stateTv;
        ImageView shoppingNumb;

        @Override
        public int getItemLayout() {
            return R.layout.activity_apply_take_notes_item;
        }

        @Override
        public void initItemView() {
            confirmRl = (TextView) findViewById(R.id.item_confirm_receiving_tv);
            logisticsRl = (RelativeLayout) findViewById(R.id.item_view_Logistics_rl);
            logisticsTv =(TextView) findViewById(R.id.item_view_Logistics_tv);
            prizeTv = (TextView) findViewById(R.id.item_prize_tv);
            prizeEv = (TextView) findViewById(R.id.item_number1_ev);
            specificationTv = (TextView) findViewById(R.id.item_shopping_num_tv);
            productName = (TextView) findViewById(R.id.item_shopping_name_prize_tv);
            timeNum = (TextView) findViewById(R.id.item_time_num_tv);
            stateTv = (TextView) findViewById(R.id.item_current_state_tv);
            shoppingNumb =(ImageView) findViewById(R.id.item_shopping_number_iv);

        }
    }


}
