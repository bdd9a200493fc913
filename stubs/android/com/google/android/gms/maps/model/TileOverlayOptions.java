package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps SDK's TileOverlayOptions: the provider of a tile layer to add.
 */
public final class TileOverlayOptions {
    private TileProvider tileProvider;

    /**
     * This is the only setter here; the SDK's options also set zIndex, visible, transparency and
     * fadeIn.
     */
    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }
}
