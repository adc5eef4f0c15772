package android.support.v4.car;

/**
 * Stand-in for the ad side's start-up step after Umeng's pre-init (an ad service, not rebuilt
 * here): it only records that it ran.
 */
public class qo0O0oOqooO0OOOOQq0qO0OQO0o {
    public static int calls;

    public static void oQoq0000OOOOQo0QOO0OQOqOOooQq() {
        calls++;
    }
}
