package android.support.v4.view;

/**
 * Stand-in for the old support library's NestedScrollingParent, which the served SmartRefreshLayout
 * 2.0.5 classes still name (they were built for the support library and left to be jetified): it is
 * androidx's interface under the old name.
 */
public interface NestedScrollingParent extends androidx.core.view.NestedScrollingParent {
}
