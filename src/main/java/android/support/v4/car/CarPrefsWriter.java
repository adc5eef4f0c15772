/*
 * Stores one string value in a plugin's preferences after encoding it with ValueCodec under its
 * default key. It skips the write when the plugin name, key or context is missing, and it drops
 * any error.
 */
package android.support.v4.car;

import com.blankj.utilcode.util.StringUtils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 汽车SharePreference工具类，每次修改都会强制commit
 */
public final class CarPrefsWriter {

    /**
     * 保存string数值
     */
    public static synchronized void saveValue(Context context, String pluginName, String key, String value) {
        // A null or empty name or key makes the call do nothing.
        if (StringUtils.isEmpty(pluginName)
            || StringUtils.isEmpty(key)
            || context == null) {
            return;
        }

        try {
            // Encoding runs inside the synchronized method, so concurrent saves run one at a time.
            String encodedValue = ValueCodec.encode(ValueCodec.defaultKey(), value);
            Map<String, String> values = new HashMap<>();
            values.put(key, encodedValue);
            CarPrefsHelper.putStrings(context, pluginName, values);
        } catch (Throwable throwable) {
        }
    }
}
