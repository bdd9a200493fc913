/*
 * Contract for a keyframed property: it exposes its keyframes, reports whether it is static, and
 * builds the animation that plays it.
 */
package animation.keyframes;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

import java.util.List;

import com.airbnb.lottie.value.Keyframe;

public interface AnimatableValue<K, A> {
    BaseKeyframeAnimation<K, A> createAnimation();

    List<Keyframe<K>> getKeyframes();

    boolean isStatic();
}
