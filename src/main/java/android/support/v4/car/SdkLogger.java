package android.support.v4.car;

import android.util.Log;

/**
 * Log of the event SDK's helpers.
 */
public final class SdkLogger {
  private static final String TAG = "SdkLogger";

  public static void logError(String msg) {
    Log.e(TAG, msg);
  }

  public static void logWarning(String msg) {
    Log.w(TAG, msg);
  }
}
