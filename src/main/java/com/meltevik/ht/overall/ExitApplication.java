/*
 * Keeps one eagerly created list of open activities, in the order they were added and without
 * duplicates. Every closing path goes through finishActivity, which drops the entry and finishes
 * the activity unless it is already finishing. The bulk closes loop over a copy of the list,
 * because finishActivity removes entries from the live list during the loop.
 */
package com.meltevik.ht.overall;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面栈：记录打开的界面（按加入顺序），用于统一关闭界面和退出程序
 */
public class ExitApplication {

    private static final ExitApplication instance = new ExitApplication();

    private final List<Activity> activities = new ArrayList<>();

    public static ExitApplication getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * 移出并关闭界面；onDestroy中也会调用，已在关闭的界面不再重复finish
     */
    public void finishActivity(Activity activity) {
        activities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 关闭该类的所有界面
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                finishActivity(activity);
            }
        }
    }

    public int getLength() {
        return activities.size();
    }

    /**
     * 第index个界面的类
     */
    public Class<?> getActivity(int index) {
        // The index counts from the oldest entry, 0 being the first activity added.
        return activities.get(index).getClass();
    }

    public boolean containsActivity(Class<?> cls) {
        for (Activity activity : activities) {
            if (activity.getClass() == cls) {
                return true;
            }
        }
        return false;
    }

    /**
     * 关闭最先加入的length个界面
     */
    public void finishActivityForLength(int length) {
        // A length greater than the list size throws IndexOutOfBoundsException, and 0 closes
        // nothing. With A, B and C in the list and a length of 2, A and B close while C stays.
        for (Activity activity : new ArrayList<>(activities.subList(0, length))) {
            finishActivity(activity);
        }
    }

    public void finishAllActivity() {
        finishActivityForLength(activities.size());
    }

    /**
     * 关闭除cls以外的所有界面
     */
    public void removeActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != cls) {
                finishActivity(activity);
            }
        }
    }
}
