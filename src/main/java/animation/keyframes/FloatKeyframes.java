/*
 * Wraps a list of float keyframes and builds a FloatAnimation over that same list; createPoolItem
 * throws, so it cannot serve as a pool.
 */
package animation.keyframes;

import animation.BaseAnimation;
import animation.FloatAnimation;

import pool.PoolItem;

import java.util.ArrayList;
import java.util.List;

public final class FloatKeyframes extends AnimatableValueBase {
    public FloatKeyframes(ArrayList arrayList) {
        super(arrayList);
    }

    @Override // animation.keyframes.AnimatableValue
    public final BaseAnimation<Float, Float> createAnimation() {
        return new FloatAnimation((List) this.values);
    }

    @Override
    public final PoolItem createPoolItem() {
        // Keyframe values are never pooled.
        throw new UnsupportedOperationException();
    }
}
