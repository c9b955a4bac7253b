/*
 * Subclass of the list package's pull layout that adapts it to this package's listener and
 * Pullable types. setOnRefreshListener wraps the given listener, and the pull checks cast the
 * content to this package's Pullable.
 */
package com.meltevik.ht.view.pulltorefreshGrideView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * GridView用的下拉刷新、上拉加载布局：行为同pulltorefreshView包的PullToRefreshLayout，
 * 内容实现本包的Pullable，监听器为本包的OnRefreshListener。
 */
public class PullToRefreshLayout extends com.meltevik.ht.view.pulltorefreshView.PullToRefreshLayout {

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(new com.meltevik.ht.view.pulltorefreshView.PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(com.meltevik.ht.view.pulltorefreshView.PullToRefreshLayout layout) {
                // The base layout passes itself, which is this same object, so the wrapper hands
                // on this subclass instance in its own listener type.
                listener.onRefresh(PullToRefreshLayout.this);
            }

            @Override
            public void onLoadMore(com.meltevik.ht.view.pulltorefreshView.PullToRefreshLayout layout) {
                listener.onLoadMore(PullToRefreshLayout.this);
            }
        });
    }

    @Override
    protected boolean canPullDown(View content) {
        // The content must implement this package's Pullable, or the cast throws
        // ClassCastException.
        return ((Pullable) content).canPullDown();
    }

    @Override
    protected boolean canPullUp(View content) {
        return ((Pullable) content).canPullUp();
    }

    public interface OnRefreshListener {
        /**
         * 刷新操作
         */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /**
         * 加载操作
         */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
