/*
 * Quantity picker built from an inflated layout with minus, count and plus views that share one
 * click handler. Minus and plus change the stored amount, redraw the count and notify the change
 * listener, and minus never takes the amount below 1. A tap on the count only hands the current
 * amount to the direct-entry listener.
 */
package com.meltevik.ht.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltevik.library.R;

/**
 * 加减数量控件：减号、数量、加号。加减改变数量（最少为1）并通知OnAmountChangeListener；
 * 点击数量表示要直接输入数量，通知QuantityDirectlyListener。
 */
public class AmountView extends LinearLayout implements View.OnClickListener {

    private int amount = 1;
    private TextView amountTv;
    private OnAmountChangeListener mListener;
    private QuantityDirectlyListener quantityListener;

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.view_amount, this);
        amountTv = (TextView) findViewById(R.id.amount_text);
        findViewById(R.id.amount_minus).setOnClickListener(this);
        findViewById(R.id.amount_plus).setOnClickListener(this);
        amountTv.setOnClickListener(this);
        initView();
    }

    /**
     * Stores the value only: nothing is redrawn until initView runs, and no listener is notified.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * 显示当前数量
     */
    public void initView() {
        amountTv.setText(String.valueOf(amount));
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        mListener = listener;
    }

    public void setQuantityDirectlyListener(QuantityDirectlyListener listener) {
        quantityListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on the count leaves the amount unchanged and ends here, whether or not a listener
        // is set.
        if (id == R.id.amount_text) {
            if (quantityListener != null) {
                quantityListener.onQuantityChange(this, amount);
            }
            return;
        }
        // Minus at 1 or below does nothing and notifies no one; any other id is treated as plus,
        // which has no upper limit.
        if (id == R.id.amount_minus) {
            if (amount <= 1) {
                return;
            }
            amount--;
        } else {
            amount++;
        }
        // The count is redrawn before the listener runs, so the listener sees the display already
        // updated.
        initView();
        if (mListener != null) {
            mListener.onAmountChange(this, amount);
        }
    }

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }

    public interface QuantityDirectlyListener {
        void onQuantityChange(View view, int quantity);
    }
}
