package androidx.camera.core;

import android.util.Rational;

/**
 * Holds zoom values for an aspect ratio. The constructor currently ignores its arguments.
 */
public class ZoomAspectParams {

    /**
     * Package-private, so only code in androidx.camera.core can create instances.
     */
    ZoomAspectParams(float centeredZoom, float minZoom, float maxZoom,
            Rational aspectRatio) {
    }
}
