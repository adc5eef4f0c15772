/*
 * Keeps one process-wide wrapper around a private preferences file, built lazily on first request.
 * Strings are written through setParam and read through getParam or getConfigurator. Each of these
 * checks the preferences handle first and, if it is missing, logs and returns a fallback instead
 * of throwing.
 */
package android.support.v4.car;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Stores string parameters in shared preferences.
 */
public class SharedPrefManager {

  private Context appContext;
  private static volatile SharedPrefManager instance = null;
  private SharedPreferences sharedPrefs;

  private SharedPrefManager(Context context) {
    // Only the application context is kept, so the long-lived singleton does not hold on to the
    // caller's activity or service.
    appContext = context.getApplicationContext();
    initSharedPrefs();
  }

  private void initSharedPrefs() {
    if (appContext == null) {
      SdkLogger.logError("initShare error,context is null!");
      return;
    }
    try {
      // If opening the preferences throws, the handle stays null and every accessor below takes
      // its logged fallback path.
      if (sharedPrefs == null) {
        sharedPrefs =
            appContext.getSharedPreferences("event_xyz", Context.MODE_PRIVATE);
      }
    } catch (Exception e) {
      // do nothing
    }
  }

  public static SharedPrefManager getInstance(Context context) {
    // Double-checked lazy init; the field is volatile, so no thread sees a half-built instance.
    // The first caller's context wins and later contexts are ignored.
    if (instance == null) {
      synchronized (SharedPrefManager.class) {
        if (instance == null) {
          instance = new SharedPrefManager(context);
        }
      }
    }
    return instance;
  }

  public String getConfigurator() {
    if (sharedPrefs == null) {
      SdkLogger.logError("getConfigurator error,mSharedPref is null!");
      return null;
    }
    // Gives "" for a key that was never stored, but null when the preferences could not be opened.
    return sharedPrefs.getString("configurator", "");
  }

  public void setParam(String key, String value) {
    if (TextUtils.isEmpty(key)) {
      SdkLogger.logWarning("setParam error,key or value is null!");
      return;
    }
    // Empty values are dropped rather than written, so this method cannot clear a key and any
    // earlier value stays.
    if (TextUtils.isEmpty(value)) {
      SdkLogger.logWarning("setParam value is null,key=" + key + ",value=" + value);
      return;
    }
    if (sharedPrefs == null) {
      SdkLogger.logError("setParam error,mSharedPref is null!");
      return;
    }
    // apply() updates the in-memory copy at once and saves to disk in the background, so a
    // following getParam already sees the new value.
    sharedPrefs.edit().putString(key, value).apply();
  }

  public String getParam(String key) {
    if (TextUtils.isEmpty(key)) {
      SdkLogger.logError("getParam error,key is null!");
      // Failures return "", the same as an absent key, so callers cannot tell them apart.
      return "";
    }
    if (sharedPrefs == null) {
      SdkLogger.logError("getParam error,mSharedPref is null!");
      return "";
    }
    return sharedPrefs.getString(key, "");
  }
}
