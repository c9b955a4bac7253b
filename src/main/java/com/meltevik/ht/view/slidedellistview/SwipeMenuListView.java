/*
 * ListView that wraps the caller's adapter so each row becomes a SwipeRow: the adapter's view laid
 * over a strip of menu buttons from the menu creator. dispatchTouchEvent settles each gesture as
 * either a horizontal swipe of a swipeable row, which cancels the gesture for the list, or an
 * ordinary list scroll. On lift a swiped row opens fully or closes, and mOpenRow remembers the row
 * left open so a touch elsewhere can close it.
 */
package com.meltevik.ht.view.slidedellistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose rows slide left under a horizontal swipe to show the menu that
 * {@link SwipeMenuCreator} made for them; a tap on a menu button reaches the
 * {@link OnMenuItemClickListener}.
 */
public class SwipeMenuListView extends ListView {

    /**
     * The gesture kind stays undecided until the finger passes the touch slop, then holds until
     * the next down.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SWIPE = 1;
    private static final int TOUCH_SCROLL = 2;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private ListAdapter mAdapter;
    private int mTouchSlop;
    private int mTouchState;
    private float mDownX;
    private float mDownY;
    /**
     * How far the touched row was open at down, so a drag on an open row continues from there.
     */
    private int mDownOpen;
    private SwipeRow mTouchRow;
    private SwipeRow mOpenRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        super.setAdapter(new SwipeAdapter());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTouchState = TOUCH_NONE;
                // pointToPosition gives -1 when no row is under the finger; the negative child
                // index then yields null, so there is no touch row.
                int position = pointToPosition((int) mDownX, (int) mDownY);
                View child = getChildAt(position - getFirstVisiblePosition());
                // Header or footer views are not SwipeRows, so they never swipe.
                mTouchRow = child instanceof SwipeRow && swipeEnabled(position) ? (SwipeRow) child : null;
                // 按下其他行时收起已打开的行
                if (mOpenRow != null && mOpenRow != mTouchRow) {
                    mOpenRow.setOpen(0);
                    mOpenRow = null;
                }
                mDownOpen = mTouchRow == null ? 0 : mTouchRow.open;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Needs a mostly horizontal move past the slop: with a 16 px slop, dx -20 and dy 5
                // start a swipe.
                if (mTouchState == TOUCH_NONE && mTouchRow != null && Math.abs(dx) > mTouchSlop
                        && Math.abs(dx) > Math.abs(dy)) {
                    mTouchState = TOUCH_SWIPE;
                    // 列表和行内控件不再收到这次手势
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // The list and the row's views drop the gesture, so no scroll, press or click
                    // follows from it.
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                } else if (mTouchState == TOUCH_NONE && Math.abs(dy) > mTouchSlop) {
                    mTouchState = TOUCH_SCROLL;
                }
                if (mTouchState == TOUCH_SWIPE) {
                    // Leftward drags open the menu: closed at down and dx -120 opens 120 px,
                    // clamped to the menu width.
                    mTouchRow.setOpen((int) (mDownOpen - dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_SWIPE) {
                    // 拉开过半则完全打开，否则收起
                    boolean open = mTouchRow.open * 2 > mTouchRow.menuWidth;
                    mTouchRow.setOpen(open ? mTouchRow.menuWidth : 0);
                    mOpenRow = open ? mTouchRow : null;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Every row may swipe unless the adapter is a BaseSwipListAdapter that refuses that position.
     */
    private boolean swipeEnabled(int position) {
        return !(mAdapter instanceof BaseSwipListAdapter)
                || ((BaseSwipListAdapter) mAdapter).getSwipEnableByPosition(position);
    }

    /**
     * Puts each row of the given adapter in a {@link SwipeRow} with its menu.
     */
    private class SwipeAdapter extends BaseAdapter {

        /**
         * Forwards the wrapped adapter's change notices so the list refreshes when the caller's
         * data changes.
         */
        SwipeAdapter() {
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        /**
         * Passing the view types through keeps a recycled row's content of the same type as the
         * new item.
         */
        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows come only from this method, so a recycled view is always a SwipeRow.
            SwipeRow row = (SwipeRow) convertView;
            // The wrapped adapter gets the old content to reuse.
            View content = mAdapter.getView(position, row == null ? null : row.content, parent);
            // A fresh content view needs a fresh row and a new menu from the creator, so the
            // creator must be set before rows are built.
            if (row == null || row.content != content) {
                SwipeMenu menu = new SwipeMenu();
                mMenuCreator.create(menu);
                row = new SwipeRow(content, menu);
            }
            // Menu clicks report this position, so it is updated on each reuse.
            row.position = position;
            // A recycled row always shows closed.
            row.setOpen(0);
            return row;
        }
    }

    /**
     * A row: the adapter's view over a strip of menu buttons that slides in from the right edge.
     */
    private class SwipeRow extends FrameLayout {

        final View content;
        final LinearLayout menuView;
        /**
         * Sum of the item widths, the furthest the row can open.
         */
        int menuWidth;
        int open;
        int position;

        SwipeRow(View content, final SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            this.content = content;
            menuView = new LinearLayout(getContext());
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                ImageView button = new ImageView(getContext());
                button.setBackground(item.getBackground());
                button.setImageDrawable(item.getIcon());
                button.setScaleType(ImageView.ScaleType.CENTER);
                final int index = i;
                // A listener returning true keeps the row open; false or no listener closes it.
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnMenuItemClickListener == null
                                || !mOnMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                            setOpen(0);
                            mOpenRow = null;
                        }
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
            // Pinned to the right edge and added first, so the content is drawn over it.
            addView(menuView, new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT, Gravity.END));
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        /**
         * Shows the given width of the menu, between none and all of it.
         */
        void setOpen(int width) {
            // With a 200 px menu, width 250 clamps to 200 and the menu is fully in view; width 50
            // moves the content 50 px left and the menu 150 px right, so its left 50 px show.
            open = Math.max(0, Math.min(menuWidth, width));
            content.setTranslationX(-open);
            menuView.setTranslationX(menuWidth - open);
        }
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
