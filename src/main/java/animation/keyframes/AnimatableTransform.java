/*
 * Bundles the keyframed properties of one transform, each of which may be null: an anchor, a
 * position, a path of points, rotation, scale, skew, skew angle and two opacities.
 */
package animation.keyframes;

import android.graphics.PointF;

import content.ContentBuilder;
import drawing.ContentPart;
import layer.LayerBase;
import render.AnimationHost;

public final class AnimatableTransform implements ContentBuilder {
    public final FloatKeyframes anchor;
    public final AnimatableValue<PointF, PointF> path;
    public final ShapeKeyframeValue position;
    public final FloatKeyframes opacity;
    public final FloatKeyframes skew;
    public final FloatKeyframes skewAngle;
    public final IntegerKeyframes rotation;
    public final IntegerKeyframes scale;
    public final FloatKeyframes startOpacity;

    public AnimatableTransform() {
        // The no-argument form leaves every property null.
        this(null, null, null, null, null, null, null, null, null);
    }

    /**
     * The parameters come in a different order from the fields, so pass position, path, rotation,
     * opacity and scale first, then skew, skew angle, anchor and start opacity.
     */
    public AnimatableTransform(ShapeKeyframeValue position, AnimatableValue<PointF, PointF> path, IntegerKeyframes rotation, FloatKeyframes opacity, IntegerKeyframes scale, FloatKeyframes skew, FloatKeyframes skewAngle, FloatKeyframes anchor, FloatKeyframes startOpacity) {
        this.position = position;
        this.path = path;
        this.rotation = rotation;
        this.opacity = opacity;
        this.scale = scale;
        this.skew = skew;
        this.skewAngle = skewAngle;
        this.anchor = anchor;
        this.startOpacity = startOpacity;
    }

    @Override // content.ContentBuilder
    public final ContentPart toContent(AnimationHost drawable, LayerBase layer) {
        return null;
    }
}
