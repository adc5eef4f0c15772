/*
 * Reads and writes string entries in a private SharedPreferences file named after the plugin; a
 * write puts a whole map through one editor.
 */
package android.support.v4.car;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class CarPrefsHelper {

    public static String getString(Context ctx, String pluginName, String key, String defValue) {
        return ctx.getSharedPreferences(pluginName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    /**
     * 保存string数值
     * */
    public static void putStrings(Context ctx, String pluginName, Map<String, String> map) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(pluginName, Context.MODE_PRIVATE).edit();
        if (editor != null) {
            for (String key : map.keySet()) {
                editor.putString(key, map.get(key));
            }
            // commit writes synchronously, so the values are stored before the method returns.
            editor.commit();
        }
    }
}
