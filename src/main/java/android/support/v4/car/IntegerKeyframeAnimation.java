/*
 * Wraps a list of Integer keyframes as a Lottie animatable value. createAnimation builds Lottie's
 * own IntegerKeyframeAnimation over the same keyframes, named in full because it shares this
 * class's simple name.
 */
package android.support.v4.car;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class IntegerKeyframeAnimation extends AnimatableIntegerValue {

    public IntegerKeyframeAnimation(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation<Integer,Integer> createAnimation() {
        return new com.airbnb.lottie.animation.keyframe.IntegerKeyframeAnimation(getKeyframes());
    }
}
