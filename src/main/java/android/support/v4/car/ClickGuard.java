package android.support.v4.car;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;

/** Keeps a tapped view from taking another tap for a while. */
public class ClickGuard {

    /**
     * Bound to the main looper, so re-enabling always runs on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** Disables the view, and enables it again after the interval if it is still there. */
    public static void preventRepeatedClick(WeakReference<View> viewRef, long intervalMs) {
        View view = viewRef.get();
        if (view == null) {
            return;
        }
        view.setEnabled(false);
        // The weak reference lets a closed screen's view be collected during the wait; then
        // nothing is re-enabled.
        handler.postDelayed(() -> {
            View target = viewRef.get();
            if (target != null) {
                target.setEnabled(true);
            }
        }, intervalMs);
    }
}
