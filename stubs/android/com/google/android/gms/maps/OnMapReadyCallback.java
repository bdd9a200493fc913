package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps SDK's OnMapReadyCallback: told when a SupportMapFragment's map can be used.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
