package android.support.v4.car;

/**
 * Whether scrolling is held locked.
 */
public class ScrollLock {
  /**
   * False until setLocked(true); there is no synchronization, so use it from one thread.
   */
  private boolean locked;

  public boolean isLocked() {
    return locked;
  }

  public void setLocked(boolean locked) {
    this.locked = locked;
  }
}
