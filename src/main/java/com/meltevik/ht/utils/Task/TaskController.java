/*
 * Declares a scheduler for xUtils AbsTask work: run a task asynchronously or wait for its result,
 * start a group under one callback, and post, delay or remove plain Runnables.
 */
package com.meltevik.ht.utils.Task;

import org.xutils.common.Callback;
import org.xutils.common.task.AbsTask;

/**
 * TaskController
 */
public interface TaskController {
    <T> AbsTask<T> start(AbsTask<T> task);

    <T> T startSync(AbsTask<T> task) throws Throwable;

    void run(Runnable runnable);

    void autoPost(Runnable r);

    void post(Runnable r);

    void postDelayed(Runnable r, long delayMillis);

    void removeCallbacks(Runnable r);

    <T extends AbsTask<?>> Callback.Cancelable startTasks(Callback.GroupCallback<T> callback, T... tasks);
}
