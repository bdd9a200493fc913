package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps SDK's CameraPosition: where the camera looks (target) and how close (zoom; at zoom z
 * the world is 256 * 2^z dp wide).
 */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    /**
     * No equals here, so positions compare by identity; the SDK's compare by value.
     */
    private CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom);
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
    }
}
