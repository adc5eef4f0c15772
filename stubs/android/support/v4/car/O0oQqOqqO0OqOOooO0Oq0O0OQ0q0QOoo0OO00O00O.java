package android.support.v4.car;

/**
 * Stand-in for the ad side's step run three seconds after the event SDK's init (an ad service, not
 * rebuilt here): it only records that it ran.
 */
public class O0oQqOqqO0OqOOooO0Oq0O0OQ0q0QOoo0OO00O00O {
    private static final O0oQqOqqO0OqOOooO0Oq0O0OQ0q0QOoo0OO00O00O INSTANCE = new O0oQqOqqO0OqOOooO0Oq0O0OQ0q0QOoo0OO00O00O();
    public int calls;

    public static O0oQqOqqO0OqOOooO0Oq0O0OQ0q0QOoo0OO00O00O Q0OooOQQQOQ0qO0OOOQqO() {
        return INSTANCE;
    }

    public void oQoq0000OOOOQo0QOO0OQOqOOooQq() {
        calls++;
    }
}
