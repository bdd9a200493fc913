package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for the Google Maps SDK's Marker: a pin on the map, with the members the app and android-maps-utils
 * call, plus getIcon/getAnchorU/getAnchorV, which the stand-in's map view draws from. It lives in its map's marker
 * list (owner) and asks the map to redraw (changed) when it changes; one info window shows at a time.
 */
public final class Marker {
    private final List<Marker> owner;
    private final Runnable changed;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private float zIndex;
    private boolean visible;
    private boolean infoWindowShown;
    private Object tag;

    /**
     * Alpha, rotation, flat, draggable and the info-window anchor are not kept from the options,
     * unlike the SDK's marker.
     */
    public Marker(MarkerOptions options, List<Marker> owner, Runnable changed) {
        this.owner = owner;
        this.changed = changed;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
        zIndex = options.getZIndex();
        visible = options.isVisible();
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * A null position is kept here; the SDK throws IllegalArgumentException.
     */
    public void setPosition(LatLng position) {
        this.position = position;
        changed.run();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        changed.run();
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
        changed.run();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        changed.run();
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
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
        if (!visible) {
            infoWindowShown = false;
        }
        changed.run();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /** Shows this marker's info window (title and snippet) and hides any other. */
    public void showInfoWindow() {
        for (Marker marker : owner) {
            marker.infoWindowShown = marker == this && visible;
        }
        changed.run();
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        changed.run();
    }

    public void remove() {
        owner.remove(this);
        changed.run();
    }
}
