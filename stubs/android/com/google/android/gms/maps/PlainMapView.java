/*
 * Draws the map flatly and turns one-finger gestures into the map's perform* calls. It has no
 * pinch zoom, unlike the SDK's map view, so a double tap is the only zoom gesture.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileProvider;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.geometry.Point;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the map view inside the Google Maps SDK's SupportMapFragment: draws its GoogleMap plainly (tiles,
 * fetched in the background, then ground overlays, polygons, polylines, markers and the open info window, each kind
 * by z-index) and turns taps, long presses, drags and double taps into the map's perform* calls.
 */
final class PlainMapView extends View {
    private static final ExecutorService TILE_LOADER = Executors.newFixedThreadPool(2, task -> {
        Thread thread = new Thread(task, "map-tiles");
        thread.setDaemon(true);
        return thread;
    });

    private final GoogleMap map;
    private final GestureDetector gestures;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Set<String> loading = ConcurrentHashMap.newKeySet();
    private final float density;

    PlainMapView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        map.view = this;
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(14 * density);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                tap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Every long press goes to the map, even one over a marker, where the SDK would
                // start dragging a draggable marker instead.
                map.performMapLongClick(map.fromScreen(e.getX(), e.getY()));
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent e, float dx, float dy) {
                PointF centre = map.toScreen(map.getCameraPosition().target);
                map.performCameraGesture(CameraUpdateFactory.newLatLng(map.fromScreen(centre.x + dx, centre.y + dy)));
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                CameraPosition camera = map.getCameraPosition();
                map.performCameraGesture(CameraUpdateFactory.newLatLngZoom(camera.target, camera.zoom + 1));
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /** The topmost hit wins: an open info window, a marker, a clickable polygon, else the map itself. */
    private void tap(float x, float y) {
        List<Marker> markers = map.getMarkers();
        markers.sort(Comparator.comparingDouble(Marker::getZIndex));
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.isInfoWindowShown() && infoWindowRect(marker).contains(x, y)) {
                map.performInfoWindowClick(marker);
                return;
            }
            if (marker.isVisible() && markerRect(marker).contains(x, y)) {
                map.performMarkerClick(marker);
                return;
            }
        }
        // Polylines and ground overlays are never hit-tested, so their click listeners stay silent
        // even when they are clickable, unlike in the SDK.
        LatLng point = map.fromScreen(x, y);
        for (Polygon polygon : map.getPolygons()) {
            if (polygon.isVisible() && polygon.isClickable()
                    && PolyUtil.containsLocation(point, polygon.getPoints(), false)) {
                map.performPolygonClick(polygon);
                return;
            }
        }
        map.performMapClick(point);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(map.getMapType() == GoogleMap.MAP_TYPE_HYBRID ? 0xFF33402E : 0xFFEDEAE2);
        for (TileOverlay overlay : map.getTileOverlays()) {
            drawTiles(canvas, overlay);
        }
        List<GroundOverlay> groundOverlays = map.getGroundOverlays();
        groundOverlays.sort(Comparator.comparingDouble(GroundOverlay::getZIndex));
        for (GroundOverlay overlay : groundOverlays) {
            if (overlay.isVisible() && overlay.getImage() != null && overlay.getImage().getBitmap() != null) {
                PointF southwest = map.toScreen(overlay.getBounds().southwest);
                PointF northeast = map.toScreen(overlay.getBounds().northeast);
                // Drawn axis-aligned and opaque: the overlay's bearing and transparency, which the
                // SDK applies, are ignored here.
                canvas.drawBitmap(overlay.getImage().getBitmap(), null,
                        new RectF(southwest.x, northeast.y, northeast.x, southwest.y), null);
            }
        }
        List<Polygon> polygons = map.getPolygons();
        polygons.sort(Comparator.comparingDouble(Polygon::getZIndex));
        for (Polygon polygon : polygons) {
            if (polygon.isVisible()) {
                // Edges run straight on screen even for a geodesic polygon, where the SDK bends
                // them along great circles.
                Path path = path(polygon.getPoints(), true);
                for (List<LatLng> hole : polygon.getHoles()) {
                    path.addPath(path(hole, true));
                }
                path.setFillType(Path.FillType.EVEN_ODD);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(polygon.getFillColor());
                canvas.drawPath(path, paint);
                stroke(canvas, path, polygon.getStrokeColor(), polygon.getStrokeWidth());
            }
        }
        List<Polyline> polylines = map.getPolylines();
        polylines.sort(Comparator.comparingDouble(Polyline::getZIndex));
        for (Polyline polyline : polylines) {
            if (polyline.isVisible()) {
                stroke(canvas, path(polyline.getPoints(), false), polyline.getColor(), polyline.getWidth());
            }
        }
        List<Marker> markers = map.getMarkers();
        markers.sort(Comparator.comparingDouble(Marker::getZIndex));
        for (Marker marker : markers) {
            if (marker.isVisible()) {
                drawMarker(canvas, marker);
            }
        }
    }

    private void drawTiles(Canvas canvas, TileOverlay overlay) {
        int zoom = Math.max(0, (int) map.getCameraPosition().zoom);
        int count = 1 << zoom;
        double scale = map.worldSize();
        Point target = GoogleMap.WORLD.toPoint(map.getCameraPosition().target);
        PointF centre = map.toScreen(map.getCameraPosition().target);
        double left = target.x - centre.x / scale;
        double top = target.y - centre.y / scale;
        int lastY = (int) Math.min(count - 1, Math.floor((top + getHeight() / scale) * count));
        int lastX = (int) Math.floor((left + getWidth() / scale) * count);
        for (int tileY = (int) Math.max(0, Math.floor(top * count)); tileY <= lastY; tileY++) {
            for (int tileX = (int) Math.floor(left * count); tileX <= lastX; tileX++) {
                int x = Math.floorMod(tileX, count);
                int y = tileY;
                String key = x + "/" + y + "/" + zoom;
                Bitmap bitmap = overlay.getTileCache().get(key);
                if (bitmap != null) {
                    float screenX = (float) ((tileX / (double) count - left) * scale);
                    float screenY = (float) ((tileY / (double) count - top) * scale);
                    float size = (float) (scale / count);
                    canvas.drawBitmap(bitmap, null, new RectF(screenX, screenY, screenX + size, screenY + size), null);
                } else if (loading.add(System.identityHashCode(overlay) + ":" + key)) {
                    TILE_LOADER.execute(() -> loadTile(overlay, x, y, zoom, key));
                }
            }
        }
    }

    /** Runs on the loader thread; a missing or failed tile is asked for again at a later draw. */
    private void loadTile(TileOverlay overlay, int x, int y, int zoom, String key) {
        try {
            Tile tile = overlay.getTileProvider().getTile(x, y, zoom);
            if (tile != null && tile != TileProvider.NO_TILE && tile.data != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(tile.data, 0, tile.data.length);
                if (bitmap != null) {
                    overlay.getTileCache().put(key, bitmap);
                    postInvalidate();
                }
            }
        } finally {
            loading.remove(System.identityHashCode(overlay) + ":" + key);
        }
    }

    private Path path(List<LatLng> points, boolean closed) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            PointF p = map.toScreen(points.get(i));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        if (closed) {
            path.close();
        }
        return path;
    }

    private void stroke(Canvas canvas, Path path, int color, float width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        canvas.drawPath(path, paint);
    }

    private void drawMarker(Canvas canvas, Marker marker) {
        RectF rect = markerRect(marker);
        Bitmap icon = marker.getIcon() != null ? marker.getIcon().getBitmap() : null;
        if (icon != null) {
            canvas.drawBitmap(icon, null, rect, null);
        } else {
            paint.setStyle(Paint.Style.FILL);
            float hue = marker.getIcon() != null ? marker.getIcon().getHue() : 0f;
            paint.setColor(Color.HSVToColor(new float[]{hue, 1f, 1f}));
            // A marker without a bitmap icon is a plain circle in the icon's hue rather than the
            // SDK's pin, and marker alpha and rotation are ignored in both cases.
            canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2, paint);
        }
        if (marker.isInfoWindowShown()) {
            RectF window = infoWindowRect(marker);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawRect(window, paint);
            paint.setColor(Color.BLACK);
            canvas.drawText(infoText(marker), window.left + 8 * density, window.bottom - 9 * density, paint);
        }
    }

    private RectF markerRect(Marker marker) {
        PointF p = map.toScreen(marker.getPosition());
        Bitmap icon = marker.getIcon() != null ? marker.getIcon().getBitmap() : null;
        float width = icon != null ? icon.getWidth() : 20 * density;
        float height = icon != null ? icon.getHeight() : 20 * density;
        float left = p.x - marker.getAnchorU() * width;
        float top = p.y - marker.getAnchorV() * height;
        return new RectF(left, top, left + width, top + height);
    }

    private RectF infoWindowRect(Marker marker) {
        RectF icon = markerRect(marker);
        float width = paint.measureText(infoText(marker)) + 16 * density;
        return new RectF(icon.centerX() - width / 2, icon.top - 28 * density, icon.centerX() + width / 2, icon.top);
    }

    private static String infoText(Marker marker) {
        String title = marker.getTitle() != null ? marker.getTitle() : "";
        return marker.getSnippet() != null ? title + " - " + marker.getSnippet() : title;
    }
}
