/*
 * Lets a caller place a drawable through a readiness check, its bounds and the image itself.
 */
package android.support.v4.car;

import android.graphics.drawable.Drawable;

public interface DrawableTarget {
    boolean isReady();
    void setBounds(int left, int top, int right, int bottom);
    void setDrawable(Drawable image);
}
