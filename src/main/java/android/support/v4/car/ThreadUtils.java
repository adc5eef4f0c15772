package android.support.v4.car;

import android.os.Handler;
import android.os.Looper;

/** Hands work from an engine callback's thread to the main thread, where views may be changed. */
public class ThreadUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runAsync(Runnable task) {
        // Always queued for later, even when called on the main thread.
        mainHandler.post(task);
    }
}
