/*
 * Keeps a process-wide list of live activities so code can finish one, every instance of a class,
 * or all of them, and then end the process. A lazily created singleton serves the calls, but the
 * list is a static field created on the first addActivity. Until then, each finish method returns
 * at once. finishActivity both finishes an activity and drops its entry, so the other paths either
 * go through it or clear the list afterwards.
 */
package com.mirenor.mclibrary.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.Stack;

/**
 * @Description: 管理Activity栈和应用程序的退出
 */
public class ActivityStack {
    private static ActivityStack instance;

    private ActivityStack() {
    }

    /**
     * Double-checked locking: the outer null test skips the lock after the first creation, and the
     * inner test stops two threads that both saw null from each making an instance.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class){
                if (instance == null){
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    private static Stack<Activity> activityStack;

    /**
     * 把一个activity压入堆栈中
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        // Each activity is stored at most once, so a single remove in finishActivity takes out its
        // only entry.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * 删除所有相关的Activity
     */
    public void finishActivitiesByClass(Class<?> cls) {
        if (activityStack == null){
            return;
        }
        // Walks from the top down because finishActivity removes the entry at i, which shifts only
        // later indices that were already visited.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).getClass().equals(cls)) {
                finishActivity(activityStack.get(i));
            }
        }
    }

    /**
     * 删除某个activity
     */
    public void finishActivity(Activity activity) {
        if (activityStack == null){
            return;
        }
        if (activity != null && activityStack.contains(activity)) {
            activity.finish();
            activityStack.remove(activity);
        }
    }

    /**
     * 删除所有的activity
     */
    public void finishAllActivities() {
        if (activityStack == null){
            return;
        }
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (activityStack.get(i) != null) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 退出程序
     */
    public void exitApp(Context ctx) {
        try {
            finishAllActivities();
            ActivityManager am = (ActivityManager) ctx
                    .getSystemService(Context.ACTIVITY_SERVICE);
            am.restartPackage(ctx.getPackageName());
            System.exit(0);
        } catch (Exception ignored) {
        }
    }
}
