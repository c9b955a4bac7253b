/*
 * Keeps one lazily created list of order Fragments in the order they were added, and treats the
 * last element as the top of a stack. Callers push with addFragment, read the top with
 * getTopFragment, and pop with removeFragment only by passing that same top instance;
 * clearFragment empties the list.
 */
package com.mitatia.business.mitatia.c_order.manager;

import android.support.v4.app.Fragment;

import java.util.LinkedList;
import java.util.List;

/**
 * 订单Fragment管理（单例），按添加顺序维护Fragment栈
 */
public class OrderFragmentManager {
    private static OrderFragmentManager mInstance;

    /**
     * 当前Fragment集合
     */
    private List<Fragment> mContactFragmentList;

    /**
     * 禁止外部调用
     */
    private OrderFragmentManager() {
        mContactFragmentList = new LinkedList<Fragment>();
    }

    /**
     * Synchronized so two threads cannot both see a null instance and each create their own
     * manager.
     */
    public static synchronized OrderFragmentManager getInstance() {
        if (mInstance == null) {
            mInstance = new OrderFragmentManager();
        }
        return mInstance;
    }

    /**
     * 添加订单工作Fragment
     * @param fragment 订单工作Fragment
     */
    public void addFragment(Fragment fragment) {
        mContactFragmentList.add(fragment);
    }

    /**
     * 删除订单工作Fragment（仅当其位于栈顶时删除）
     * @param fragment  订单工作Fragment
     */
    public void removeFragment(Fragment fragment) {
        if (mContactFragmentList.size() != 0) {
            Fragment locFragment = mContactFragmentList.get(mContactFragmentList.size() - 1);
            // This is an identity check against the top element only. For example, with the list
            // [A, B], removeFragment(A) leaves the list unchanged and removeFragment(B) shrinks it
            // to [A].
            if (fragment == locFragment) {
                mContactFragmentList.remove(locFragment);
            }
        }
    }

    /**
     * 清空缓存的Fragment集合
     */
    public void clearFragment() {
        mContactFragmentList.clear();
    }

    /**
     * 获取栈顶Fragment
     * @return Fragment(订单工作)，集合为空时返回null
     */
    public Fragment getTopFragment() {
        // An empty list yields null rather than throwing, so callers must handle a missing top.
        if (mContactFragmentList == null || mContactFragmentList.size() == 0) {
            return null;
        } else {
            return mContactFragmentList.get(mContactFragmentList.size() - 1);
        }
    }

}
