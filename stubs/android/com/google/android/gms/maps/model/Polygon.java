package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps SDK's Polygon: a filled outline on the map, with the members the app and
 * android-maps-utils call, plus the getters the stand-in's map view draws from. It lives in its map's polygon list
 * (owner) and asks the map to redraw (changed) when it changes.
 */
public final class Polygon {
    private final List<Polygon> owner;
    private final Runnable changed;
    private final List<LatLng> points;
    private final List<List<LatLng>> holes;
    private int strokeColor;
    private final int fillColor;
    private float strokeWidth;
    private float zIndex;
    private boolean visible;
    private boolean clickable;

    /**
     * The options' stroke joint type, stroke pattern and geodesic flag are dropped here; the SDK's
     * polygon draws with them.
     */
    public Polygon(PolygonOptions options, List<Polygon> owner, Runnable changed) {
        this.owner = owner;
        this.changed = changed;
        points = new ArrayList<>(options.getPoints());
        holes = new ArrayList<>(options.getHoles());
        strokeColor = options.getStrokeColor();
        fillColor = options.getFillColor();
        strokeWidth = options.getStrokeWidth();
        zIndex = options.getZIndex();
        visible = options.isVisible();
        clickable = options.isClickable();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public List<List<LatLng>> getHoles() {
        return new ArrayList<>(holes);
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        changed.run();
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
        changed.run();
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        changed.run();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed.run();
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void remove() {
        owner.remove(this);
        changed.run();
    }
}
