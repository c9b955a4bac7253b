/*
 * Keeps one shared, lazily created list of fragments and uses it as a stack. addFragment pushes
 * onto the end and getTopFragment reads the last entry, returning null when the list is empty.
 * removeFragment pops only when the caller passes the current top. getInstance creates the
 * instance under a class lock, but the list methods themselves take no lock.
 */
package com.mitatia.business.mitatia.c_appoint.manager;

import android.support.v4.app.Fragment;

import java.util.LinkedList;
import java.util.List;

/**
 * 预约管理类
 */
public class AppointFragmentManager {
    private static AppointFragmentManager mInstance = null;
    private List<Fragment> mContactFragmentList = new LinkedList<>();

    private AppointFragmentManager() {
    }

    public static synchronized AppointFragmentManager getInstance() {
        if (mInstance == null) {
            mInstance = new AppointFragmentManager();
        }
        return mInstance;
    }

    /**
     * 添加到管理列表
     *
     * @param fragment
     */
    public void addFragment(Fragment fragment) {
        mContactFragmentList.add(fragment);
    }

    /**
     * 移除列表(移除最顶层，即最后一个，单条移除常用)
     *
     * @param fragment
     */
    public void removeFragment(Fragment fragment) {
        // Removal compares the given fragment by reference against the last entry only. A fragment
        // lower in the list, or one not in it, leaves the list unchanged.
        if (mContactFragmentList.size() != 0) {
            Fragment locFragment = mContactFragmentList.get(mContactFragmentList.size() - 1);
            if (fragment == locFragment) {
                mContactFragmentList.remove(locFragment);
            }
        }
    }

    /**
     * 清空管理列表(常用)
     */
    public void clearFragment() {
        mContactFragmentList.clear();
    }

    /**
     * 获取顶层Fragment(常用)
     *
     * @return
     */
    public Fragment getTopFragment() {
        return (mContactFragmentList != null && mContactFragmentList.size() != 0) ? mContactFragmentList.get(mContactFragmentList.size() - 1) : null;
    }

}
