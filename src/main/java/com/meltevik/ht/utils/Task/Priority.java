package com.meltevik.ht.utils.Task;

/**
 * Task.Priority
 */
public enum Priority {

    /**
     * 任务优先级
     */
    UI_TOP, UI_NORMAL, UI_LOW, DEFAULT, BG_TOP, BG_NORMAL, BG_LOW,
}
