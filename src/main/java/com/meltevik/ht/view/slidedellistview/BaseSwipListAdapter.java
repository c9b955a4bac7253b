/*
 * Base adapter whose rows all allow swiping unless a subclass overrides this per position.
 */
package com.meltevik.ht.view.slidedellistview;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {

    public boolean getSwipEnableByPosition(int position) {
        return true;
    }

}
