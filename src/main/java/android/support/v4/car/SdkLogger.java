/*
 * Writes the event SDK's error and warning messages to logcat under the one tag "EventSdk".
 */
package android.support.v4.car;

import android.util.Log;

/**
 * The event SDK's log.
 */
public final class SdkLogger {
    private static final String TAG = "EventSdk";

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void logWarning(String message) {
        Log.w(TAG, message);
    }
}
