/*
 * Turns wheel rows into single-line, centred TextViews. getItem and getEmptyItem both go through
 * textView, which reuses a recycled TextView or builds and styles a new one, and then set the row
 * text from the subclass's getItemText or an empty string. Observer registration does nothing.
 */
package com.meltevik.ht.view.wheel.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose rows are centred TextViews; subclasses give the text of each row.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /**
     * Used only to build new TextViews and to read the display density for padding.
     */
    private Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the text of the row at index.
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Style is set only when a view is first built, so a recycled view keeps the look it
        // already had; only the text changes here.
        TextView view = textView(convertView);
        view.setText(getItemText(index));
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = textView(convertView);
        // Empty rows use the same styled view with no text, so they keep the same height as filled
        // rows.
        view.setText("");
        return view;
    }

    /**
     * Any TextView passed in is returned as is, with its existing style. A null or non-TextView
     * convertView is dropped and a new view is built.
     */
    private TextView textView(View convertView) {
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView view = new TextView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(Color.parseColor("#333333"));
        view.setMaxLines(1);
        view.setEllipsize(TextUtils.TruncateAt.END);
        // Converts 8dp to whole pixels, truncating: density 2.0 gives 16 px top and bottom, and
        // 1.33 gives 10.64, cut to 10.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        return view;
    }

    // 文字在每次绘制时读取，数据变化无需通知
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
