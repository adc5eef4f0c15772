package com.blankj.utilcode.util;

import com.mirenor.mclibrary.app.ActivityStack;

/**
 * The project's own (utilcodex 1.31.1 has no such class): the live activities are the ones that
 * {@link ActivityStack} holds, so finishing all of them goes through it.
 */
public class ActivityCollector {
    private static final ActivityCollector INSTANCE = new ActivityCollector();

    public static ActivityCollector getInstance() {
        return INSTANCE;
    }

    public void finishAll() {
        // Finishes every activity ActivityStack holds; activities it does not hold stay open.
        ActivityStack.getInstance().finishAllActivities();
    }
}
