package android.support.v4.car;

/**
 * EventBus event that every BaseActivity subscribes to.
 */
public class PlaceholderEvent {
}
