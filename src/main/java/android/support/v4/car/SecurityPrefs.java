package android.support.v4.car;

import android.content.Context;

/**
 * The device security checks' cache, kept in the event SDK's preferences
 * ({@link SharedPrefManager}).
 */
public class SecurityPrefs {
    private static volatile SecurityPrefs instance;
    private final SharedPrefManager prefs;

    private SecurityPrefs(Context context) {
        prefs = SharedPrefManager.getInstance(context);
    }

    public static SecurityPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (SecurityPrefs.class) {
                if (instance == null) {
                    instance = new SecurityPrefs(context);
                }
            }
        }
        return instance;
    }

    public String get(String key) {
        return prefs.getParam(key);
    }

    public void put(String key, String value) {
        prefs.setParam(key, value);
    }
}
