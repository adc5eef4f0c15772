package android.support.v4.car;

/**
 * Receives the app bar's scroll state.
 */
public interface ScrollCallback {
  /**
   * Both flags are reported together in one call.
   */
  void onScroll(boolean expanded, boolean lockedCollapsed);
}
