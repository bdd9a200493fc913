package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps SDK's TileProvider: gives the image of tile (x, y) at a zoom, x and y counted from the
 * north-west corner; NO_TILE means there is none there, null that it cannot be had now.
 */
public interface TileProvider {
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
