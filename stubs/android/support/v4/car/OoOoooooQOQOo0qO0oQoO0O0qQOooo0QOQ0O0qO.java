package android.support.v4.car;

/**
 * Stand-in for the ad side's step that the application runs after the ad SDK's init (an ad
 * service, not rebuilt here): it only records the callback it was given.
 */
public class OoOoooooQOQOo0qO0oQoO0O0qQOooo0QOQ0O0qO {
    private static final OoOoooooQOQOo0qO0oQoO0O0qQOooo0QOQ0O0qO INSTANCE = new OoOoooooQOQOo0qO0oQoO0O0qQOooo0QOQ0O0qO();
    public int calls;
    public oOOooOOqoo0oQ0q0qOoQ callback;

    public static OoOoooooQOQOo0qO0oQoO0O0qQOooo0QOQ0O0qO oQoq0000OOOOQo0QOO0OQOqOOooQq() {
        return INSTANCE;
    }

    public void oQoq0000OOOOQo0QOO0OQOqOOooQq(oOOooOOqoo0oQ0q0qOoQ callback) {
        calls++;
        this.callback = callback;
    }
}
