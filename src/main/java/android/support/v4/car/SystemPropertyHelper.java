package android.support.v4.car;

import java.util.Properties;

/**
 * Holds the event SDK's settings, set at init from {@link AppConfig#getConfig()}; values are read
 * when asked for, so a setting changed later is seen.
 */
public final class SystemPropertyHelper {
    private static Properties config = AppConfig.getConfig();

    public static void setConfig(Properties properties) {
        // Replaces the whole set; later get calls read the new one.
        config = properties;
    }

    /** The setting's value, or an empty string when it is not set. */
    public static String get(String key) {
        // Never null for a missing key, so callers can use string methods directly.
        return config.getProperty(key, "");
    }
}
