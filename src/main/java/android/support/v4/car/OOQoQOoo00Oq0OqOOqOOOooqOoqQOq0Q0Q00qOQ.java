package android.support.v4.car;

/**
 * The ad side's debug switch, copied from the init config.
 */
public class OOQoQOoo00Oq0OqOOqOOOooqOoqQOq0Q0Q00qOQ {
    public static boolean oQoq0000OOOOQo0QOO0OQOqOOooQq;
}
