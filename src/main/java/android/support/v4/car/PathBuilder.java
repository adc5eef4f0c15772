package android.support.v4.car;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * A path that shapes add arcs to.
 */
public class PathBuilder extends Path {

    /**
     * Adds an arc of the circle of this radius whose square bounds start at offset on both axes.
     */
    public void addArc(float offset, float radius, float startAngle, float sweepAngle) {
        addArc(new RectF(offset, offset, offset + radius * 2f, offset + radius * 2f), startAngle, sweepAngle);
    }
}
