package android.support.v4.car;

/**
 * Scroll settings of a coordinator layout: its lock.
 */
public class ScrollParams {
  /**
   * One lock per params object, made with it and never replaced.
   */
  private final ScrollLock scrollLock = new ScrollLock();

  public ScrollLock getScrollLock() {
    return scrollLock;
  }
}
