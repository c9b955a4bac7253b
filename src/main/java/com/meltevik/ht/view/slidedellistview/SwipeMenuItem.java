/*
 * Holds one menu button's background, icon and width, which SwipeMenuListView reads when it builds
 * a row's buttons.
 */
package com.meltevik.ht.view.slidedellistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a {@link SwipeMenu}: its background, icon and width in pixels.
 */
public class SwipeMenuItem {

    private Context mContext;
    private Drawable background;
    private Drawable icon;
    private int width;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setIcon(int resId) {
        // The drawable is loaded at once through the constructor's context, not when the row is
        // built.
        this.icon = mContext.getResources().getDrawable(resId);
    }

    /**
     * Pixels; this is the button's layout width and is added to the row's menu width, so 0 gives a
     * button with no width.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    Drawable getBackground() {
        return background;
    }

    Drawable getIcon() {
        return icon;
    }

    int getWidth() {
        return width;
    }
}
