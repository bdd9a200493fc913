/*
 * Wraps a keyframe list and uses its kind code to choose between two PointAnimation modes and a
 * gradient animation, all sharing that one list.
 */
package animation.keyframes;

import animation.BaseAnimation;
import animation.GradientAnimation;
import animation.PointAnimation;

import pool.PoolItem;

import java.util.ArrayList;
import java.util.List;

public final class VectorKeyframes extends AnimatableValueBase {
    public final int kind;

    public VectorKeyframes(int kind, ArrayList arrayList) {
        super(arrayList);
        this.kind = kind;
    }

    @Override // animation.keyframes.AnimatableValue
    public final BaseAnimation createAnimation() {
        switch (this.kind) {
            // Kinds 0 and 1 pass that same number on to PointAnimation; any other kind, such as 2,
            // gives a GradientAnimation.
            case 0:
                return new PointAnimation(0, (List) this.values);
            case 1:
                return new PointAnimation(1, (List) this.values);
            default:
                return new GradientAnimation((List) this.values);
        }
    }

    @Override
    public final PoolItem createPoolItem() {
        // Keyframe values are never pooled.
        throw new UnsupportedOperationException();
    }
}
