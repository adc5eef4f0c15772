package android.support.v4.car;

import androidx.core.view.animation.PathInterpolatorCompat;

import android.os.Build;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * Helper for accessing new Interpolators on older platforms.
 */
public final class InterpolatorCompat {

    /**
     * Please use {@link PathInterpolator} as a direct replacement on API 21 and above.
     */
    public static Interpolator createPathInterpolator(float controlX1, float controlY1,
                                                      float controlX2, float controlY2) {
        // PathInterpolator exists only from API 21; older devices get PathInterpolatorCompat's built
        // from the same four control values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new PathInterpolator(controlX1, controlY1, controlX2, controlY2);

        } else {
            return PathInterpolatorCompat.create(controlX1, controlY1, controlX2, controlY2);
        }
    }

}
