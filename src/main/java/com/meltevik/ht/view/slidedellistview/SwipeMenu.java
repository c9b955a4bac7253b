package com.meltevik.ht.view.slidedellistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu items shown behind one row; {@link SwipeMenuCreator} fills it.
 */
public class SwipeMenu {

    private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
