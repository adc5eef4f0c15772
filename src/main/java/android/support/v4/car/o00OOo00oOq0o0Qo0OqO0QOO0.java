package android.support.v4.car;

/**
 * EventBus event that every BaseActivity subscribes to.
 */
public class o00OOo00oOq0o0Qo0OqO0QOO0 {
}
