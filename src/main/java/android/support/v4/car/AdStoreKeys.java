package android.support.v4.car;

/**
 * Keys of the ad side's store.
 */
public class AdStoreKeys {
    /** the channel */
    public static final String CHANNEL = "oQoq0000OOOOQo0QOO0OQOqOOooQq";
    /** the entry class name */
    public static final String CLASS_NAME = "Oo0o00OOQo00qqoq0oO0oOoqO0oQ0OQO00QoQ00Ooq0";
}
