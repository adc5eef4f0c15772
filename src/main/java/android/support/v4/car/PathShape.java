package android.support.v4.car;

/**
 * A shape drawn as arcs of a path, for an animation progress.
 */
public abstract class PathShape {

    public abstract void addArc(PathBuilder pathBuilder, float animProgress, float unit, float radius);
}
