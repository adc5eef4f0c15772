package android.support.v4.car;

/**
 * The app's run mode, set once by the application at start.
 */
public class oOQ0O000OQoOooOQQQqOQ0Ooo0oOoooo0qoo0o0OQOOQQOq {

    public enum Oo0o00OOQo00qqoq0oO0oOoqO0oQ0OQO00QoQ00Ooq0 {
        DEV
    }

    public static Oo0o00OOQo00qqoq0oO0oOoqO0oQ0OQO00QoQ00Ooq0 mode;

    public static void oQoq0000OOOOQo0QOO0OQOqOOooQq(Oo0o00OOQo00qqoq0oO0oOoqO0oQ0OQO00QoQ00Ooq0 value) {
        mode = value;
    }
}
