/*
 * Holds the root view of one adapter row; the adapter calls setRootView before initItemView, so
 * any findViewById in initItemView searches that row.
 */
package com.meltevik.adapter;

import android.view.View;

/**
 * @描述：BasisBaseAdapter 的列表项 holder，子类给出布局并在 initItemView 中查找控件
 **/
public abstract class BasisBaseViewHolder {

    private View rootView;

    void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public abstract int getItemLayout();

    public abstract void initItemView();
}
