package android.support.v4.car;

/**
 * An interpolator that also reports its velocity and whether it has come to rest.
 */
public interface FloatInterpolator {
    float getInterpolation(float input);

    float getVelocity();

    boolean isAtRest();
}
