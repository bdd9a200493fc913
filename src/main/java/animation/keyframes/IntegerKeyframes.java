/*
 * Wraps a keyframe list and, by its kind code, builds either an integer animation or a shape
 * animation over it; createPoolItem throws, so it cannot serve as a pool.
 */
package animation.keyframes;

import animation.BaseAnimation;
import animation.IntegerAnimation;
import animation.ShapeAnimation;

import pool.PoolItem;

import java.util.List;

public final class IntegerKeyframes extends AnimatableValueBase {
    public final int kind;

    public IntegerKeyframes(int kind, List list) {
        super(list);
        this.kind = kind;
    }

    @Override // animation.keyframes.AnimatableValue
    public final BaseAnimation createAnimation() {
        switch (this.kind) {
            // Kind 0 selects IntegerAnimation; any other value falls through to ShapeAnimation.
            case 0:
                return new IntegerAnimation((List) this.values);
            default:
                return new ShapeAnimation((List) this.values);
        }
    }

    @Override
    public final PoolItem createPoolItem() {
        // Keyframe values are never pooled.
        throw new UnsupportedOperationException();
    }
}
