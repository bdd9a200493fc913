/*
 * Holds map content, the camera and the listeners in memory. Unlike the SDK's GoogleMap, it also
 * has the list getters and perform* methods, and an animated move finishes inside the call.
 */
package com.google.android.gms.maps;

import android.content.res.Resources;
import android.graphics.PointF;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.maps.android.geometry.Point;
import com.google.maps.android.projection.SphericalMercatorProjection;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps SDK's GoogleMap (the SDK renders through Google Play services, which no machine here
 * has). It keeps in memory what is put on the map (markers, polygons, polylines, ground and tile overlays), the
 * camera, the settings and the listeners, with the members the app and android-maps-utils call; SupportMapFragment's
 * plain view draws it. Camera moves take effect at once: onCameraMoveStarted, onCameraMove, the callback's onFinish,
 * then onCameraIdle.
 * <p>
 * To act as the user, tests call the perform* methods (and the view calls them on taps, long presses and drags):
 * they fire the registered listeners and, where the SDK has one, its default behaviour.
 */
public final class GoogleMap {
    public static final int MAP_TYPE_HYBRID = 4;

    /** Normalised Web Mercator: the world is the unit square, x eastward from -180 degrees, y southward. */
    static final SphericalMercatorProjection WORLD = new SphericalMercatorProjection(1);
    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowLongClickListener {
        void onInfoWindowLongClick(Marker marker);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    public interface OnGroundOverlayClickListener {
        void onGroundOverlayClick(GroundOverlay groundOverlay);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<GroundOverlay> groundOverlays = new ArrayList<>();
    private final List<TileOverlay> tileOverlays = new ArrayList<>();
    private final Runnable changed = this::redraw;
    /**
     * UiSettings are kept but nothing reads them, so gestures on the plain view still work where
     * the SDK would have them switched off.
     */
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = CameraPosition.fromLatLngZoom(new LatLng(0, 0), MIN_ZOOM);
    private float minZoom = MIN_ZOOM;
    private float maxZoom = MAX_ZOOM;
    private int mapType = 1;
    private boolean indoorEnabled = true;
    private boolean buildingsEnabled = true;
    private boolean trafficEnabled;
    int paddingLeft;
    int paddingTop;
    int paddingRight;
    int paddingBottom;
    /** The view that draws this map, once SupportMapFragment has made it. */
    View view;

    private OnCameraIdleListener onCameraIdleListener;
    private OnCameraMoveListener onCameraMoveListener;
    private OnCameraMoveStartedListener onCameraMoveStartedListener;
    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    /**
     * Nothing here calls the drag or info-window long-click listeners, which the SDK fires on
     * marker drags and on long presses on an info window.
     */
    private OnMarkerDragListener onMarkerDragListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnInfoWindowLongClickListener onInfoWindowLongClickListener;
    private OnPolygonClickListener onPolygonClickListener;
    private OnPolylineClickListener onPolylineClickListener;
    private OnGroundOverlayClickListener onGroundOverlayClickListener;
    /**
     * The adapter is stored but never consulted: the plain view always draws the marker's title
     * and snippet as text, unlike the SDK, which shows the adapter's views.
     */
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap() {
    }

    // region camera
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        move(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, null);
    }

    public void animateCamera(CameraUpdate update) {
        move(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        move(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, callback);
    }

    public void resetMinMaxZoomPreference() {
        minZoom = MIN_ZOOM;
        maxZoom = MAX_ZOOM;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        redraw();
    }

    private void move(CameraUpdate update, int reason, CancelableCallback callback) {
        CameraPosition next = update.move.from(this);
        if (onCameraMoveStartedListener != null) {
            onCameraMoveStartedListener.onCameraMoveStarted(reason);
        }
        cameraPosition = CameraPosition.fromLatLngZoom(next.target, Math.max(minZoom, Math.min(maxZoom, next.zoom)));
        redraw();
        if (onCameraMoveListener != null) {
            onCameraMoveListener.onCameraMove();
        }
        // Moves end inside this call, so a callback only ever gets onFinish and never onCancel; in
        // the SDK, a move cut short by another one gets onCancel.
        if (callback != null) {
            callback.onFinish();
        }
        if (onCameraIdleListener != null) {
            onCameraIdleListener.onCameraIdle();
        }
    }
    // endregion

    // region shapes
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, changed);
        markers.add(marker);
        redraw();
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, polygons, changed);
        polygons.add(polygon);
        redraw();
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines, changed);
        polylines.add(polyline);
        redraw();
        return polyline;
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        GroundOverlay overlay = new GroundOverlay(options, groundOverlays, changed);
        groundOverlays.add(overlay);
        redraw();
        return overlay;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(options, tileOverlays, changed);
        tileOverlays.add(overlay);
        redraw();
        return overlay;
    }

    /** What is on the map now, in the order it was added (copies). */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Polygon> getPolygons() {
        return new ArrayList<>(polygons);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public List<GroundOverlay> getGroundOverlays() {
        return new ArrayList<>(groundOverlays);
    }

    public List<TileOverlay> getTileOverlays() {
        return new ArrayList<>(tileOverlays);
    }
    // endregion

    // region settings
    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
        redraw();
    }

    public boolean isIndoorEnabled() {
        return indoorEnabled;
    }

    /**
     * The indoor, buildings and traffic flags are only stored, and the plain view draws none of
     * them; the SDK's setIndoorEnabled also returns whether indoor maps could be enabled, where
     * this one returns nothing.
     */
    public void setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
    }

    public boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }
    // endregion

    // region listeners
    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        onCameraMoveStartedListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        onMarkerDragListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener) {
        onInfoWindowLongClickListener = listener;
    }

    public void setOnPolygonClickListener(OnPolygonClickListener listener) {
        onPolygonClickListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        onPolylineClickListener = listener;
    }

    public void setOnGroundOverlayClickListener(OnGroundOverlayClickListener listener) {
        onGroundOverlayClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }
    // endregion

    // region acting as the user
    /** A tap on the map at point: hides the open info window, then onMapClick. */
    public void performMapClick(LatLng point) {
        for (Marker marker : markers) {
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
            }
        }
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(point);
        }
    }

    public void performMapLongClick(LatLng point) {
        if (onMapLongClickListener != null) {
            onMapLongClickListener.onMapLongClick(point);
        }
    }

    /**
     * A tap on the marker: onMarkerClick; unless that returns true, the SDK's default follows (the camera centres on
     * the marker and its info window opens if it has a title). Returns what onMarkerClick returned.
     */
    public boolean performMarkerClick(Marker marker) {
        if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) {
            return true;
        }
        if (marker.getTitle() != null) {
            marker.showInfoWindow();
        }
        move(CameraUpdateFactory.newLatLng(marker.getPosition()), OnCameraMoveStartedListener.REASON_API_ANIMATION,
                null);
        return false;
    }

    public void performInfoWindowClick(Marker marker) {
        if (onInfoWindowClickListener != null) {
            onInfoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    public void performPolygonClick(Polygon polygon) {
        if (onPolygonClickListener != null) {
            onPolygonClickListener.onPolygonClick(polygon);
        }
    }

    /** A pan or zoom by the user's fingers: the camera listeners fire with REASON_GESTURE. */
    public void performCameraGesture(CameraUpdate update) {
        move(update, OnCameraMoveStartedListener.REASON_GESTURE, null);
    }
    // endregion

    // region projection, for the view
    /** Pixels across the whole world at the current zoom. */
    double worldSize() {
        float density = (view != null ? view.getResources() : Resources.getSystem()).getDisplayMetrics().density;
        return 256 * density * Math.pow(2, cameraPosition.zoom);
    }

    /** The screen point the camera target shows at: the middle of the view less the map's padding. */
    private PointF centre() {
        return new PointF(paddingLeft + (view.getWidth() - paddingLeft - paddingRight) / 2f,
                paddingTop + (view.getHeight() - paddingTop - paddingBottom) / 2f);
    }

    PointF toScreen(LatLng point) {
        Point p = WORLD.toPoint(point);
        Point target = WORLD.toPoint(cameraPosition.target);
        double dx = p.x - target.x;
        dx -= Math.floor(dx + 0.5);
        PointF centre = centre();
        double scale = worldSize();
        return new PointF((float) (centre.x + dx * scale), (float) (centre.y + (p.y - target.y) * scale));
    }

    LatLng fromScreen(float x, float y) {
        Point target = WORLD.toPoint(cameraPosition.target);
        PointF centre = centre();
        double scale = worldSize();
        return WORLD.toLatLng(new Point(target.x + (x - centre.x) / scale, target.y + (y - centre.y) / scale));
    }

    private void redraw() {
        if (view != null) {
            view.postInvalidate();
        }
    }
    // endregion
}
