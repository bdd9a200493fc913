package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.geometry.Point;

/**
 * Stand-in for the Google Maps SDK's CameraUpdateFactory: the three camera moves the app makes.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(map -> CameraPosition.fromLatLngZoom(latLng, map.getCameraPosition().zoom));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(map -> CameraPosition.fromLatLngZoom(latLng, zoom));
    }

    /**
     * Centres the bounds and takes the highest zoom at which they fit in the map view, less the map's padding and
     * padding pixels on every side (Web Mercator: at zoom z the world is 256 * 2^z dp wide). Like the SDK's, it
     * needs the map view laid out.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(map -> {
            if (map.view == null || map.view.getWidth() == 0 || map.view.getHeight() == 0) {
                throw new IllegalStateException("Map size can't be 0: the map view has not been laid out yet.");
            }
            double width = Math.max(1, map.view.getWidth() - map.paddingLeft - map.paddingRight - 2 * padding);
            double height = Math.max(1, map.view.getHeight() - map.paddingTop - map.paddingBottom - 2 * padding);
            Point southwest = GoogleMap.WORLD.toPoint(bounds.southwest);
            Point northeast = GoogleMap.WORLD.toPoint(bounds.northeast);
            double spanX = northeast.x - southwest.x;
            if (spanX < 0) {
                spanX += 1;
            }
            double spanY = southwest.y - northeast.y;
            double tile = 256 * map.view.getResources().getDisplayMetrics().density;
            double scale = Math.min(width / (spanX * tile), height / (spanY * tile));
            LatLng centre = GoogleMap.WORLD.toLatLng(
                    new Point(southwest.x + spanX / 2, (southwest.y + northeast.y) / 2));
            return CameraPosition.fromLatLngZoom(centre, (float) (Math.log(scale) / Math.log(2)));
        });
    }
}
