package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Google Maps SDK's TileOverlay: a tile layer on the map, with the members the app calls
 * (remove, clearTileCache), plus getTileProvider and getTileCache ("x/y/zoom" to decoded tile), which the stand-in's
 * map view fills and draws from. It lives in its map's list (owner) and asks the map to redraw (changed).
 */
public final class TileOverlay {
    private final List<TileOverlay> owner;
    private final Runnable changed;
    private final TileProvider tileProvider;
    private final Map<String, Bitmap> tileCache = new ConcurrentHashMap<>();

    /**
     * Only the provider is kept; the SDK's TileOverlay also has getId, visibility, z-index,
     * transparency and fade-in.
     */
    public TileOverlay(TileOverlayOptions options, List<TileOverlay> owner, Runnable changed) {
        this.owner = owner;
        this.changed = changed;
        tileProvider = options.getTileProvider();
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }

    public Map<String, Bitmap> getTileCache() {
        return tileCache;
    }

    /** Drops the fetched tiles, so they are asked of the provider again at the next draw. */
    public void clearTileCache() {
        tileCache.clear();
        changed.run();
    }

    public void remove() {
        owner.remove(this);
        changed.run();
    }
}
