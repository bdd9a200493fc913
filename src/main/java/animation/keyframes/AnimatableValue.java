package animation.keyframes;

import animation.BaseAnimation;

import java.util.List;

import value.KeyframeEntry;

/**
 * K is the keyframe value type and A is the animated output type.
 */
public interface AnimatableValue<K, A> {
    BaseAnimation<K, A> createAnimation();

    List<KeyframeEntry<K>> getKeyframes();

    boolean isStatic();
}
