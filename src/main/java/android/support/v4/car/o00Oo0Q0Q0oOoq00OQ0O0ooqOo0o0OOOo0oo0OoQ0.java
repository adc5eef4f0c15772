package android.support.v4.car;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirenor.mclibrary.app.AppHolder;

/**
 * The ad side's small key/value store, kept in the application's preferences.
 */
public class o00Oo0Q0Q0oOoq00OQ0O0ooqOo0o0OOOo0oo0OoQ0 {

    private static SharedPreferences prefs() {
        return AppHolder.getApplication().getSharedPreferences("ad_sdk", Context.MODE_PRIVATE);
    }

    public static void oQoq0000OOOOQo0QOO0OQOqOOooQq(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void Oo0o00OOQo00qqoq0oO0oOoqO0oQ0OQO00QoQ00Ooq0(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String Oo0o00OOQo00qqoq0oO0oOoqO0oQ0OQO00QoQ00Ooq0(String key) {
        return prefs().getString(key, "");
    }
}
