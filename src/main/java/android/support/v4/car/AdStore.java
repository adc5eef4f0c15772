/*
 * Reads and writes strings and booleans in a private preferences file named "ad_sdk" of the
 * application held by AppHolder. Each call fetches the preferences anew, and writes go through
 * apply, so they are saved in the background.
 */
package android.support.v4.car;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirenor.mclibrary.app.AppHolder;

/**
 * The ad side's small key/value store, kept in the application's preferences.
 */
public class AdStore {

    private static SharedPreferences prefs() {
        return AppHolder.getApplication().getSharedPreferences("ad_sdk", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key) {
        // A missing key reads as the empty string, never null.
        return prefs().getString(key, "");
    }
}
