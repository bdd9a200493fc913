package com.github.pengrad.mapscaleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for com.github.pengrad:mapscaleview's MapScaleView (not served here): shows the map scale for a zoom and
 * latitude as a bar of a round length (1, 2 or 5 times a power of ten) that fits the view's width, with the length
 * as text; metres and kilometres, and under them feet and miles unless metersOnly() was called. Web Mercator:
 * metres per dp = 156543.03392 * cos(latitude) / 2^zoom.
 */
public class MapScaleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private boolean outlineEnabled = true;
    private boolean metersOnly;
    private float zoom = Float.NaN;
    private double latitude;
    private String metricText = "";
    private String imperialText = "";
    private float metricLength;
    private float imperialLength;

    public MapScaleView(Context context) {
        this(context, null);
    }

    public MapScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
        paint.setStrokeWidth(2 * density);
        outline.setTextSize(12 * density);
        outline.setStrokeWidth(4 * density);
        outline.setStyle(Paint.Style.STROKE);
        setColor(Color.BLACK);
    }

    public void setColor(int color) {
        paint.setColor(color);
        outline.setColor(Color.luminance(color) > 0.5f ? 0x80000000 : 0x80FFFFFF);
        invalidate();
    }

    public void setOutlineEnabled(boolean enabled) {
        outlineEnabled = enabled;
        invalidate();
    }

    public void metersOnly() {
        metersOnly = true;
        requestLayout();
        invalidate();
    }

    public void update(float zoom, double latitude) {
        this.zoom = zoom;
        this.latitude = latitude;
        measureScale();
        invalidate();
    }

    private void measureScale() {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (Float.isNaN(zoom) || width <= 0) {
            return;
        }
        double metresPerPixel = 156543.03392 * Math.cos(Math.toRadians(latitude)) / Math.pow(2, zoom) / density;
        double metres = round(metresPerPixel * width);
        metricLength = (float) (metres / metresPerPixel);
        metricText = metres >= 1000 ? format(metres / 1000) + " km" : format(metres) + " m";
        double feet = metresPerPixel * width / 0.3048;
        if (feet >= 5280) {
            double miles = round(feet / 5280);
            imperialLength = (float) (miles * 5280 * 0.3048 / metresPerPixel);
            imperialText = format(miles) + " mi";
        } else {
            feet = round(feet);
            imperialLength = (float) (feet * 0.3048 / metresPerPixel);
            imperialText = format(feet) + " ft";
        }
    }

    /** The largest 1, 2 or 5 times a power of ten not above max. */
    private static double round(double max) {
        double power = Math.pow(10, Math.floor(Math.log10(max)));
        double first = max / power;
        return (first >= 5 ? 5 : first >= 2 ? 2 : 1) * power;
    }

    private static String format(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf((float) value);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int textHeight = (int) (paint.getTextSize() + 6 * density);
        int height = getPaddingTop() + getPaddingBottom() + (metersOnly ? textHeight : 2 * textHeight);
        setMeasuredDimension(resolveSize((int) (100 * density), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        measureScale();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (Float.isNaN(zoom)) {
            return;
        }
        canvas.translate(getPaddingLeft(), getPaddingTop());
        if (outlineEnabled) {
            drawScale(canvas, outline);
        }
        drawScale(canvas, paint);
    }

    /** Metric text above the bar, ticks up; imperial ticks down, text below. */
    private void drawScale(Canvas canvas, Paint p) {
        float text = p.getTextSize();
        float bar = text + 4 * density;
        float tick = 4 * density;
        canvas.drawText(metricText, 0, text, p);
        canvas.drawLine(0, bar, Math.max(metricLength, metersOnly ? 0 : imperialLength), bar, p);
        canvas.drawLine(0, bar - tick, 0, bar, p);
        canvas.drawLine(metricLength, bar - tick, metricLength, bar, p);
        if (!metersOnly) {
            canvas.drawLine(0, bar, 0, bar + tick, p);
            canvas.drawLine(imperialLength, bar, imperialLength, bar + tick, p);
            canvas.drawText(imperialText, 0, bar + tick + text, p);
        }
    }
}
