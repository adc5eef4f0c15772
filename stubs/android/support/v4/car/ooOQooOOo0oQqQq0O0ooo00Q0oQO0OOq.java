package android.support.v4.car;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad side's three steps run when the event SDK is ready (an ad service, not
 * rebuilt here): it only records which steps ran.
 */
public class ooOQooOOo0oQqQq0O0ooo00Q0oQO0OOq {
    private static final ooOQooOOo0oQqQq0O0ooo00Q0oQO0OOq INSTANCE = new ooOQooOOo0oQqQq0O0ooo00Q0oQO0OOq();
    public final List<String> steps = new ArrayList<>();

    public static ooOQooOOo0oQqQq0O0ooo00Q0oQO0OOq Q0OooOQQQOQ0qO0OOOQqO() {
        return INSTANCE;
    }

    public void oQoq0000OOOOQo0QOO0OQOqOOooQq() {
        steps.add("oQoq0000OOOOQo0QOO0OQOqOOooQq");
    }

    public void OoooO0oq00QOQoOoOQOqO0O0Q0QoOoOOOQQ() {
        steps.add("OoooO0oq00QOQoOoOQOqO0O0Q0QoOoOOOQQ");
    }

    public void Oo0o00OOQo00qqoq0oO0oOoqO0oQ0OQO00QoQ00Ooq0() {
        steps.add("Oo0o00OOQo00qqoq0oO0oOoqO0oQ0OQO00QoQ00Ooq0");
    }
}
