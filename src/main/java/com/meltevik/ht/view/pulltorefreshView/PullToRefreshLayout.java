/*
 * Frame layout that moves its first child vertically under a drag and shows a status text above or
 * below it. dispatchTouchEvent watches each gesture: when the content reports it is at an edge, or
 * is already offset, the layout takes the drag at half the finger distance and cancels the gesture
 * for the content. On lift it either rests one header height out and calls the listener, or
 * springs back. While refreshing or loading no new pull starts until refreshFinish or
 * loadmoreFinish resets the state, shows the result and springs back after a pause.
 */
package com.meltevik.ht.view.pulltorefreshView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meltevik.library.R;

/**
 * 下拉刷新、上拉加载布局。唯一的子View（内容）须实现Pullable；头部和尾部的状态文字在代码中创建。
 * 拉过头部高度后松开进入刷新（加载）状态并回调监听器，refreshFinish/loadmoreFinish显示结果后回弹。
 */
public class PullToRefreshLayout extends FrameLayout {

    /**
     * A new drag starts only in INIT; the other two states last from release until the matching
     * finish call.
     */
    private static final int INIT = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;
    // 手指移动距离与内容移动距离之比
    private static final float RATIO = 2f;

    private int state = INIT;
    private OnRefreshListener mListener;
    private View content;
    private TextView headView;
    private TextView footView;
    /**
     * 60 dp; used as the status views' height, as the distance to pass before release triggers,
     * and as the resting offset while busy.
     */
    private int headHeight;
    // 内容的纵向偏移：正值为下拉，负值为上拉
    private float offset;
    /**
     * Y of the previous event, so each move adds only its own step.
     */
    private float lastY;
    // 本次手势是否由本布局拖动内容
    private boolean pulling;
    /**
     * The slide in progress, kept so a new slide or touch can stop it.
     */
    private ValueAnimator animator;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headHeight = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content must be inflated as the first child; the status views are added after it, so
        // they are drawn over it.
        content = getChildAt(0);
        headView = stateView(Gravity.TOP);
        footView = stateView(Gravity.BOTTOM);
        // Offset 0 puts the header one height above the top edge and the footer one height below
        // the bottom edge, outside the layout's bounds.
        setOffset(0);
    }

    private TextView stateView(int gravity) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setBackgroundResource(R.color.ptr_background);
        view.setTextColor(getResources().getColor(R.color.ptr_text));
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, headHeight, gravity));
        return view;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    private void setOffset(float y) {
        offset = y;
        content.setTranslationY(y);
        // The header stays right above the content and the footer right below it: offset 90 with a
        // 60 px header puts the header at 30 to 90 and the content's top at 90.
        headView.setTranslationY(y - headHeight);
        footView.setTranslationY(y + headHeight);
    }

    /**
     * Slides the content to the given offset after delay milliseconds.
     */
    private void moveTo(float target, long delay) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current offset, so a slide that takes over from an interrupted one
        // carries on without a jump.
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setStartDelay(delay);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 新的手势从回弹后的位置开始
                if (animator != null) {
                    // end() rather than cancel() jumps a waiting or running slide straight to its
                    // target, so a touch during the 800 ms result pause puts the content back at
                    // once.
                    animator.end();
                    animator = null;
                }
                lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A 100 px finger move shifts the content 50 px.
                float dy = (ev.getY() - lastY) / RATIO;
                // Updated before the state check, so moves ignored while busy do not pile up into
                // a jump later.
                lastY = ev.getY();
                if (state != INIT) {
                    break;
                }
                // Takes over when the content is already offset, continuing a pull, or when the
                // move heads toward an edge the content says it can be pulled from.
                if (!pulling && (offset != 0 || (dy > 0 && canPullDown(content))
                        || (dy < 0 && canPullUp(content)))) {
                    pulling = true;
                    // 手势中途结束刷新时留下的回弹不再执行
                    if (animator != null) {
                        animator.cancel();
                    }
                    // 内容不再收到这次手势的后续事件
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (pulling) {
                    // 下拉不越过0变成上拉，反之亦然
                    float y = offset + dy;
                    // A pull does not cross 0 in one move: offset 20 with dy -30 gives 0, not -10,
                    // and only a later move can start the opposite pull.
                    setOffset(offset > 0 ? Math.max(0, y) : offset < 0 ? Math.min(0, y) : y);
                    if (offset > 0) {
                        // The text flips once the offset reaches the header height, matching the
                        // threshold in release.
                        headView.setText(offset >= headHeight ? R.string.ptr_release_to_refresh : R.string.ptr_pull_to_refresh);
                    } else {
                        footView.setText(-offset >= headHeight ? R.string.ptr_release_to_load : R.string.ptr_pullup_to_load);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    release();
                    return true;
                }
                break;
        }
        // Reports every event as handled whatever the children do, so the layout keeps receiving
        // the rest of each gesture.
        super.dispatchTouchEvent(ev);
        return true;
    }

    private void release() {
        // With a 60 px header, offset 75 starts a refresh and settles at 60, -75 starts a load at
        // -60, and 40 slides back to 0.
        if (offset >= headHeight) {
            state = REFRESHING;
            headView.setText(R.string.ptr_refreshing);
            // The state is set before the listener runs, so a listener that finishes at once still
            // ends in INIT, with the delayed spring-back replacing this slide.
            moveTo(headHeight, 0);
            if (mListener != null) {
                mListener.onRefresh(this);
            }
        } else if (-offset >= headHeight) {
            state = LOADING;
            footView.setText(R.string.ptr_loading);
            moveTo(-headHeight, 0);
            if (mListener != null) {
                mListener.onLoadMore(this);
            }
        } else {
            moveTo(0, 0);
        }
    }

    /**
     * 完成刷新：0 成功，1 失败
     */
    public void refreshFinish(int refreshResult) {
        // Any value other than 0 shows the failure text.
        headView.setText(refreshResult == 0 ? R.string.ptr_refresh_succeed : R.string.ptr_refresh_fail);
        finish();
    }

    /**
     * 完成加载：0 成功，1 失败，2 没有更多数据
     */
    public void loadmoreFinish(int refreshResult) {
        // 0 shows success, 2 shows no more data, and any other value shows failure.
        footView.setText(refreshResult == 0 ? R.string.ptr_load_succeed
                : refreshResult == 2 ? R.string.ptr_no_more_data : R.string.ptr_load_fail);
        finish();
    }

    /**
     * Ends the refresh or load at once; the result text stays a moment before the content
     * springs back.
     */
    private void finish() {
        state = INIT;
        // During a drag no spring-back is scheduled; the release at lift decides where the content
        // goes.
        if (!pulling) {
            moveTo(0, 800);
        }
    }

    /**
     * Overridable so a subclass can test another Pullable type; here the content must implement
     * this package's Pullable or the cast throws.
     */
    protected boolean canPullDown(View content) {
        return ((Pullable) content).canPullDown();
    }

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
