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

    /**
     * Every part is null.
     */
    public AnimatableTransform() {
        this(null, null, null, null, null, null, null, null, null);
    }

    /**
     * Parameter order differs from field order: position, path, rotation, opacity, scale, skew,
     * skewAngle, anchor, startOpacity. Keep callers in this order.
     */
    public AnimatableTransform(ShapeKeyframeValue shapeKeyframeValue, AnimatableValue<PointF, PointF> animatableValue, IntegerKeyframes integerKeyframes, FloatKeyframes floatKeyframes, IntegerKeyframes integerKeyframes2, FloatKeyframes floatKeyframes2, FloatKeyframes floatKeyframes3, FloatKeyframes floatKeyframes4, FloatKeyframes floatKeyframes5) {
        this.position = shapeKeyframeValue;
        this.path = animatableValue;
        this.rotation = integerKeyframes;
        this.opacity = floatKeyframes;
        this.scale = integerKeyframes2;
        this.skew = floatKeyframes2;
        this.skewAngle = floatKeyframes3;
        this.anchor = floatKeyframes4;
        this.startOpacity = floatKeyframes5;
    }

    /**
     * Always returns null, so callers must handle a missing content part.
     */
    @Override // content.ContentBuilder
    public final ContentPart toContent(AnimationHost drawable, LayerBase layer) {
        return null;
    }
}
