package android.support.v4.car;

/**
 * Keys of the ad side's store.
 */
public class OoooOOooqooqOQooOo0QoQ0qOq0O0OOo0qQ0OoQQ0ooOOO0o {
    /** the channel */
    public static final String oQoq0000OOOOQo0QOO0OQOqOOooQq = "oQoq0000OOOOQo0QOO0OQOqOOooQq";
    /** the entry class name */
    public static final String Oo0o00OOQo00qqoq0oO0oOoqO0oQ0OQO00QoQ00Ooq0 = "Oo0o00OOQo00qqoq0oO0oOoqO0oQ0OQO00QoQ00Ooq0";
}
