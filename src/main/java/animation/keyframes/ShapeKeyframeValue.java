/*
 * Holds a keyframe list, either empty or the one given, and chooses the animation class from its
 * first entry.
 */
package animation.keyframes;

import animation.BaseAnimation;
import animation.PathAnimation;
import animation.PointAnimation;

import java.util.ArrayList;
import java.util.List;

import value.KeyframeEntry;

public final class ShapeKeyframeValue implements AnimatableValue {
    public final List keyframes;

    public ShapeKeyframeValue() {
        keyframes = new ArrayList();
    }

    @Override // animation.keyframes.AnimatableValue
    public final BaseAnimation createAnimation() {
        // Needs at least one keyframe, since get(0) on an empty list throws; a static first entry
        // gives PointAnimation, otherwise PathAnimation.
        if (((KeyframeEntry) this.keyframes.get(0)).isStatic()) {
            return new PointAnimation(1, this.keyframes);
        }
        return new PathAnimation(this.keyframes);
    }

    @Override // animation.keyframes.AnimatableValue
    public final List getKeyframes() {
        return this.keyframes;
    }

    @Override // animation.keyframes.AnimatableValue
    public final boolean isStatic() {
        // Unlike the list-backed base class, an empty list here is not static.
        return this.keyframes.size() == 1 && ((KeyframeEntry) this.keyframes.get(0)).isStatic();
    }

    public ShapeKeyframeValue(ArrayList arrayList) {
        this.keyframes = arrayList;
    }
}
