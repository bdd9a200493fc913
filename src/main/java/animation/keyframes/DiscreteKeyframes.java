/*
 * Wraps a keyframe list and, by its kind code, builds either a color or a text animation over that
 * list; createPoolItem throws, so it cannot serve as a pool.
 */
package animation.keyframes;

import animation.BaseAnimation;
import animation.ColorAnimation;
import animation.TextAnimation;

import pool.PoolItem;

import java.util.ArrayList;
import java.util.List;

public final class DiscreteKeyframes extends AnimatableValueBase {
    public final int kind;

    public DiscreteKeyframes(int kind, ArrayList arrayList) {
        super(arrayList);
        this.kind = kind;
    }

    @Override // animation.keyframes.AnimatableValue
    public final BaseAnimation createAnimation() {
        switch (this.kind) {
            // Kind 0 gives a ColorAnimation; every other kind, such as 1, gives a TextAnimation.
            case 0:
                return new ColorAnimation((List) this.values);
            default:
                return new TextAnimation((List) this.values);
        }
    }

    @Override
    public final PoolItem createPoolItem() {
        // Keyframe values are never pooled.
        throw new UnsupportedOperationException();
    }
}
