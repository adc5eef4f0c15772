package android.support.v4.car;

import java.util.List;

/**
 * Keyframe animation over Integer values.
 */
public class IntegerKeyframeAnimation extends KeyframeAnimation<Integer,Integer> {

    public IntegerKeyframeAnimation(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    @Override
    public ValueAnimation<Integer,Integer> createAnimation() {
        return new IntegerValueAnimation(keyframes);
    }
}
