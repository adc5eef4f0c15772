package android.support.v4.car;

/**
 * Creates a shape for arc.
 */
public class ArcShape extends PathShape {

    float lastValue = -1f;

    public ArcShape() {
    }

    @Override
    public void addArc(PathBuilder pathBuilder, float animProgress, float unit, float radius) {
        pathBuilder.addArc(0f, radius * unit, 180f, 180f - animProgress);
        // square bounds with side length of the diameter
        float size = radius * 2f * unit;
        // Both arcs start at 180; this one takes animProgress, the other 180 minus it.
        pathBuilder.addArc(0f, 0f, size, size, 180f, animProgress);
    }
}
