/*
 * Animates a point from two independent float tracks, one for x and one for y, pairing the
 * FloatAnimation each builds into a single SplitDimensionAnimation.
 */
package animation.keyframes;

import android.graphics.PointF;

import animation.BaseAnimation;
import animation.FloatAnimation;
import animation.SplitDimensionAnimation;

import java.util.List;

import value.KeyframeEntry;

public final class SplitDimensionKeyframes implements AnimatableValue<PointF, PointF> {
    public final FloatKeyframes xKeyframes;
    public final FloatKeyframes yKeyframes;

    public SplitDimensionKeyframes(FloatKeyframes xKeyframes, FloatKeyframes yKeyframes) {
        this.xKeyframes = xKeyframes;
        this.yKeyframes = yKeyframes;
    }

    @Override // animation.keyframes.AnimatableValue
    public final BaseAnimation<PointF, PointF> createAnimation() {
        // The casts hold because FloatKeyframes.createAnimation always returns a FloatAnimation.
        return new SplitDimensionAnimation((FloatAnimation) this.xKeyframes.createAnimation(), (FloatAnimation) this.yKeyframes.createAnimation());
    }

    @Override // animation.keyframes.AnimatableValue
    public final List<KeyframeEntry<PointF>> getKeyframes() {
        // There is no single keyframe list covering both axes, so callers must use isStatic and
        // createAnimation instead.
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override // animation.keyframes.AnimatableValue
    public final boolean isStatic() {
        // Static only when both axes are; one moving axis makes the whole point animated.
        return this.xKeyframes.isStatic() && this.yKeyframes.isStatic();
    }
}
