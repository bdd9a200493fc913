package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps SDK's Polyline: a line on the map, with the members android-maps-utils calls, plus
 * the getters the stand-in's map view draws from. It lives in its map's polyline list (owner) and asks the map to
 * redraw (changed) when it changes.
 */
public final class Polyline {
    private final List<Polyline> owner;
    private final Runnable changed;
    private final List<LatLng> points;
    private final int color;
    private final float width;
    private float zIndex;
    private boolean visible;
    private boolean clickable;

    /**
     * The options' pattern and geodesic flag are dropped here; the SDK's polyline draws with them.
     */
    public Polyline(PolylineOptions options, List<Polyline> owner, Runnable changed) {
        this.owner = owner;
        this.changed = changed;
        points = new ArrayList<>(options.getPoints());
        color = options.getColor();
        width = options.getWidth();
        zIndex = options.getZIndex();
        visible = options.isVisible();
        clickable = options.isClickable();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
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
