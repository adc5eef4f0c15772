package android.support.v4.car;

/**
 * The ad side's debug switch, copied from the init config.
 */
public class AdDebug {
    /**
     * Static and false until the init config copies its value in.
     */
    public static boolean enabled;
}
