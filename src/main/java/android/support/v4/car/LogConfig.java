package android.support.v4.car;

/**
 * The event SDK's debug switch, set from its init builder.
 */
public final class LogConfig {
    public static boolean debug;
}
