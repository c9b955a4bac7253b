/*
 * Keeps a single shared, stack-like list of fragments: addFragment pushes onto the end,
 * getTopFragment reads the last entry, and removeFragment pops only when given that last entry.
 */
package com.mitatia.business.mitatia.c_prize.manager;

import android.support.v4.app.Fragment;

import java.util.LinkedList;
import java.util.List;

public class PrizeFragmentManager {
    private static PrizeFragmentManager mInstance;
   private List<Fragment> mContactFragmentList = new LinkedList<Fragment>();

    private PrizeFragmentManager() {
    }

    /**
     * Synchronized so that concurrent first calls still create just one instance.
     */
    public static synchronized PrizeFragmentManager getInstance() {
        if (mInstance == null) {
            mInstance = new PrizeFragmentManager();
        }
        return mInstance;
    }

    public void addFragment(Fragment f) {
        mContactFragmentList.add(f);
    }

    /**
     * Does nothing when the list is empty or when f is not the current top entry, so fragments
     * must be removed in reverse order of adding.
     */
    public void removeFragment(Fragment f) {
        if (mContactFragmentList.size() == 0) {
            return;
        }
        Fragment locFragment = mContactFragmentList.get(mContactFragmentList.size() - 1);
        if (f == locFragment) {
           mContactFragmentList.remove(locFragment);
        }
    }

    public void clearFragment() {
       mContactFragmentList.clear();
    }

    public Fragment getTopFragment() {
        // Returns null rather than throwing when nothing has been added.
        if (mContactFragmentList == null || mContactFragmentList.size() == 0) {
            return null;
        }
        return mContactFragmentList.get(mContactFragmentList.size() - 1);
    }
}
