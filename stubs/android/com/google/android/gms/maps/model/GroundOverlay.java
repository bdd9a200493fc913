package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for the Google Maps SDK's GroundOverlay: an image over a box of the map, with the members
 * android-maps-utils calls, plus the getters the stand-in's map view draws from. It lives in its map's list (owner)
 * and asks the map to redraw (changed) when it changes.
 */
public final class GroundOverlay {
    private final List<GroundOverlay> owner;
    private final Runnable changed;
    private final BitmapDescriptor image;
    private final LatLngBounds bounds;
    private final float zIndex;
    private boolean visible;

    /**
     * The options' bearing is dropped here; the SDK turns the image by it.
     */
    public GroundOverlay(GroundOverlayOptions options, List<GroundOverlay> owner, Runnable changed) {
        this.owner = owner;
        this.changed = changed;
        image = options.getImage();
        bounds = options.getBounds();
        zIndex = options.getZIndex();
        visible = options.isVisible();
    }

    public BitmapDescriptor getImage() {
        return image;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed.run();
    }

    public void remove() {
        owner.remove(this);
        changed.run();
    }
}
