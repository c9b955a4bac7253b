/*
 * GridView that tells the pull layout whether its content sits at the top or bottom edge.
 */
package com.meltevik.ht.view.pulltorefreshGrideView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 可下拉刷新、上拉加载的GridView：滚动到顶部时可下拉，滚动到底部时可上拉
 */
public class PullableGridView extends GridView implements Pullable {

    public PullableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        // An empty grid allows both pulls; otherwise the first item must be showing with its top
        // not above the grid's top.
        return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean canPullUp() {
        // Upward pull needs the last item showing with the bottom of the last child view inside
        // the grid's height.
        return getChildCount() == 0 || (getLastVisiblePosition() == getCount() - 1
                && getChildAt(getChildCount() - 1).getBottom() <= getHeight());
    }
}
