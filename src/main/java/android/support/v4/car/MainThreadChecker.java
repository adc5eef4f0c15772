/*
 * Tests whether the calling thread is the main looper's thread, and passes that result to
 * Preconditions.checkState with a not-main-thread message.
 */
package android.support.v4.car;

import android.os.Looper;

public final class MainThreadChecker {
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void checkMainThread() {
        Preconditions.checkState(isMainThread(),
                "Not in application's main thread");
    }
}
