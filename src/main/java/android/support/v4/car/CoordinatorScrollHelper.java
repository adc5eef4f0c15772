package android.support.v4.car;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Listens to the {@link com.google.android.material.appbar.AppBarLayout} scroll offset inside a
 * {@link androidx.coordinatorlayout.widget.CoordinatorLayout} and reports it to a callback. Any
 * failure while attaching the listener is ignored.
 */
public class CoordinatorScrollHelper {

  /**
   * Applies a listener to every app bar layout that is a direct child of the given coordinator
   * layout.
   *
   * @param view the view to inspect
   * @param scrollParams ScrollParams helper
   * @param callback Callback that receives the scroll state.
   */
  public static void applyScrollLock(
      View view, final ScrollParams scrollParams, final ScrollCallback callback) {
    // Catches Throwable, so errors as well as exceptions from the lock or from adding the listener
    // are dropped, and the caller gets no signal.
    try {
      // Any other view is left alone and its lock keeps its current state.
      if (view instanceof CoordinatorLayout) {
        // Releases the lock until scroll is explicitly reported.
        scrollParams.getScrollLock().setLocked(false);
        applyScrollLockToChildren(
            (ViewGroup) view, scrollParams.getScrollLock(), callback);
      }
    } catch (Throwable exception) {
      // do nothing
    }
  }

  private static void applyScrollLockToChildren(
      ViewGroup viewGroup, final ScrollLock scrollLock, final ScrollCallback callback) {
    // Loop through the parent layout's children to find the AppBar.
    for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
      View child = viewGroup.getChildAt(i);
      if (child instanceof AppBarLayout) {
        ((AppBarLayout) child).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
          @Override
          public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
            // Reports whether the offset is non-negative, and whether the lock is held while the
            // offset covers the whole scroll range.
            callback.onScroll(offset >= 0, scrollLock.isLocked()
                && appBarLayout.getTotalScrollRange() + offset <= 0);
          }
        });
      }
    }
  }
}
