/*
 * Keeps one shared stack of fragments in a linked list, with the most recently added fragment as
 * the top. A fragment is removed only when it is the current top, and reading the top of an empty
 * stack gives null.
 */
package com.mitatia.business.mitatia.c_mine.manager;

import android.support.v4.app.Fragment;

import java.util.LinkedList;
import java.util.List;

public class MineFragmentManager {

    private static MineFragmentManager mInstance;
    //是Fragment的集合
    private List<Fragment> mContactFragmentList = new LinkedList<>();

    private MineFragmentManager() {

    }

    /**
     * The lock makes the null check and the creation one step, so concurrent first calls still
     * produce a single instance; the list methods below take no lock.
     */
    public static synchronized MineFragmentManager getInstance() {
        if (mInstance == null) {
            mInstance = new MineFragmentManager();
        }
        return mInstance;
    }

    public void addFragment(Fragment fragment) {
        // 添加元素
        mContactFragmentList.add(fragment);
    }


    public void removeFragment(Fragment fragment) {
        // 删除当前的Fragment
        if (mContactFragmentList.size() != 0) {
            //最后一个Fragment
            Fragment locFragment = mContactFragmentList.get(mContactFragmentList.size() - 1);
            // Compares by reference, so removing a fragment that is not the last one added leaves
            // the list unchanged.
            if (fragment == locFragment) {
                mContactFragmentList.remove(locFragment);
            }
        }
    }

    //清空集合
    public void clearFragment() {
        mContactFragmentList.clear();
    }

    public Fragment getTopFragment() {
        // 获取集合中最后一个fragment 也就是我们当前所看到的Fragment
        return ((mContactFragmentList != null) && (mContactFragmentList.size()) != 0) ? mContactFragmentList.get(mContactFragmentList.size() - 1) : null;
    }
}
