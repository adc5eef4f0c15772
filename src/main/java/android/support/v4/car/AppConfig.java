package android.support.v4.car;

import java.util.Properties;

/**
 * Where the event SDK's settings come from: the process's system properties (the backend base
 * URL is {@code backend.url}).
 */
public final class AppConfig {

    public static Properties getConfig() {
        // Returns the live JVM properties, not a copy, so a change made here is seen by every
        // reader.
        return System.getProperties();
    }
}
