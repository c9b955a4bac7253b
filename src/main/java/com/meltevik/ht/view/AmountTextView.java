/*
 * Empty view with only the inflation constructor; it draws nothing of its own.
 */
package com.meltevik.ht.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 商品详情中的数量控件占位，页面只查找它
 */
public class AmountTextView extends View {

    public AmountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
