/*
 * Vertical picker drawn entirely in onDraw: it asks the adapter for row views, lays each out one
 * row high and paints it in its slot around the centre, shifted by scrollOffset. Dragging adds to
 * scrollOffset, and each whole row passed makes the next item current and removes that row from
 * the offset, so while dragging the offset stays under one row. On lift snap rounds to the nearest
 * row and animates the rest to zero. Row height comes from measuring one row view once and sets
 * the view's height to visibleItems rows.
 */
package com.meltevik.ht.view.wheel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meltevik.ht.view.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel: shows visibleItems rows of the adapter around the current item, scrolls by a
 * vertical drag and snaps to the nearest row when the finger is lifted.
 */
public class WheelView extends View {

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    /**
     * Rows that fit in the measured height.
     */
    private int visibleItems = 5;
    private boolean isCyclic = false;
    // 当前项相对中心线的偏移，正值表示内容上移（朝后面的项）
    private float scrollOffset = 0;
    /**
     * Cached row height; 0 means not yet measured.
     */
    private int itemHeight = 0;
    private float lastY;
    private ValueAnimator snapAnimator;
    private final Paint linePaint = new Paint();
    // 绘制时复用的项视图，每个可见位置一个
    private final List<View> itemViews = new ArrayList<View>();
    // 项视图的父容器，只用来满足适配器的参数
    private final FrameLayout itemParent;
    /**
     * Called on every change of the current item, including each row passed during a drag.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemParent = new FrameLayout(context);
        linePaint.setColor(Color.parseColor("#CCCCCC"));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // The measured height depends on this count.
        requestLayout();
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Clears the cached height so the new adapter's row is measured.
        itemHeight = 0;
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Out-of-range indexes wrap round on a cyclic wheel and are ignored otherwise. A change
     * notifies the changing listeners.
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Wraps: with 5 items, -1 gives ((-1 % 5) + 5) % 5 = 4 and 7 gives 2.
            index = ((index % count) + count) % count;
        }
        // Zeroed here; moveBy puts its own remainder back after this call.
        scrollOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * Returns the view of the given row for the given drawing slot; rows outside the data of a
     * non-cyclic wheel get the adapter's empty item.
     */
    private View itemView(int slot, int index) {
        // Pads with null so each slot keeps its own view to reuse; null tells the adapter it has
        // nothing to reuse.
        while (itemViews.size() <= slot) {
            itemViews.add(null);
        }
        int count = itemsCount();
        View view;
        // A cyclic wheel wraps every index; a non-cyclic one draws the empty item for slots past
        // either end.
        if (count > 0 && isCyclic) {
            view = viewAdapter.getItem(((index % count) + count) % count, itemViews.get(slot), itemParent);
        } else if (index >= 0 && index < count) {
            view = viewAdapter.getItem(index, itemViews.get(slot), itemParent);
        } else {
            view = viewAdapter.getEmptyItem(itemViews.get(slot), itemParent);
        }
        itemViews.set(slot, view);
        return view;
    }

    private int getItemHeight() {
        if (itemHeight == 0 && viewAdapter != null) {
            // Slot 0's view for the current item is measured unconstrained, so its natural height
            // becomes the row height.
            View view = itemView(0, currentItem);
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = view.getMeasuredHeight();
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A 40 px row with 5 visible and no padding asks for 200 px; resolveSize keeps to the
        // parent's limit.
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getItemHeight();
        if (h == 0) {
            return;
        }
        int width = getWidth();
        // Top of the centre row: a height of 200 with 40 px rows gives 80.
        float centerTop = (getHeight() - h) / 2f;
        // For 5 visible rows half is 3, so 7 rows are drawn, one spare on each side to fill gaps
        // while scrolling.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            View view = itemView(i + half, currentItem + i);
            // Each row view is forced to the full width and one row's height before drawing.
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, h);
            canvas.save();
            // For i = -1 and offset 10 the row is drawn at 80 - 40 - 10 = 30.
            canvas.translate(0, centerTop + i * h - scrollOffset);
            view.draw(canvas);
            canvas.restore();
        }
        // 中间选中项的上下两条线
        canvas.drawLine(0, centerTop, width, centerTop, linePaint);
        canvas.drawLine(0, centerTop + h, width, centerTop + h, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false when disabled, empty or not yet measured, leaving the gesture to others.
        if (!isEnabled() || itemsCount() == 0 || getItemHeight() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running snap, leaving the offset where it was, so the finger takes over
                // from there.
                if (snapAnimator != null) {
                    snapAnimator.cancel();
                }
                lastY = event.getY();
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging up gives a positive delta, moving the rows up toward later items.
                scrollBy(lastY - event.getY());
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                snap();
                break;
        }
        return true;
    }

    /**
     * Moves the rows by delta pixels; each whole row passed makes the next row current.
     */
    private void scrollBy(float delta) {
        scrollOffset += delta;
        // Truncates toward zero: with 40 px rows, offset 30 plus 25 gives 55, moving one item on
        // and leaving 15; -55 moves one item back.
        moveBy((int) (scrollOffset / getItemHeight()));
    }

    /**
     * Makes the row steps away current and keeps the rest of the offset; a non-cyclic wheel
     * stops at its first and last rows.
     */
    private void moveBy(int steps) {
        int h = getItemHeight();
        int count = itemsCount();
        int target = currentItem + steps;
        if (!isCyclic) {
            // Non-cyclic moves stop at the first and last items, and steps shrinks to the move
            // actually made.
            target = Math.max(0, Math.min(count - 1, target));
            steps = target - currentItem;
        }
        float offset = scrollOffset - steps * h;
        // Past the first item no negative offset is kept, and past the last no positive one, so
        // the wheel cannot be dragged beyond its ends.
        if (!isCyclic && ((target == 0 && offset < 0) || (target == count - 1 && offset > 0))) {
            offset = 0;
        }
        // setCurrentItem zeroes the offset and may notify listeners, so the remainder is restored
        // afterwards.
        setCurrentItem(target);
        scrollOffset = offset;
        invalidate();
    }

    /**
     * Makes the row nearest the centre current at once, then slides it into place.
     */
    private void snap() {
        // Rounds rather than truncates: with 40 px rows offset 25 moves one item on and leaves
        // -15, which then slides to 0; offset 15 moves nothing and slides 15 to 0.
        moveBy(Math.round(scrollOffset / getItemHeight()));
        snapAnimator = ValueAnimator.ofFloat(scrollOffset, 0);
        snapAnimator.setDuration(200);
        snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        snapAnimator.start();
    }
}
