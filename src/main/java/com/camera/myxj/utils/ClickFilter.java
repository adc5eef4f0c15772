/*
 * Drops repeated taps with one shared instance. The instance keeps the time of the last call, and
 * isValidClick refuses any call that comes within 500 ms of the previous one.
 */
package com.camera.myxj.utils;

public class ClickFilter {
    private long lastClickTime;
    private static ClickFilter instance;

    private ClickFilter() {
    }

    /**
     * Every call takes the class lock, so the first caller alone creates the instance.
     */
    public static ClickFilter getInstance() {
        synchronized (ClickFilter.class) {
            synchronized (ClickFilter.class) {
                if (null == instance) {
                    instance = new ClickFilter();
                }
            }
            return instance;
        }
    }

    public boolean isValidClick() {
        long now = System.currentTimeMillis();
        // The timestamp is updated on rejected calls too, so taps made every 300 ms keep being
        // refused. The first call compares against 0 and always passes.
        if (now - lastClickTime < 500L) {
            lastClickTime = now;
            return false;
        } else {
            lastClickTime = now;
            return true;
        }
    }
}
