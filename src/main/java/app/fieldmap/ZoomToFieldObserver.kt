/*
 * Moves the map to a field and then loads it. It parses the field's GeoJSON, fits the camera to
 * the points of the first feature's geometry, and passes a ShowLayerRunnable to the animation
 * callback. Without a feature geometry, it runs that runnable at once.
 */
package app.fieldmap

import app.api.model.FieldSite
import app.map.overlay.DelegateCancelCallback
import app.map.overlay.GeometryUtils
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.data.geojson.GeoJsonFeature
import com.google.maps.android.data.geojson.GeoJsonLayer
import org.json.JSONObject

class ZoomToFieldObserver(
    private val fragment: MapFragment
): (FieldSite)-> Unit {
    override operator fun invoke(field: FieldSite) {
        val next = ShowLayerRunnable(fragment, field)
        fragment.followingLocation = false
        val googleMap = fragment.googleMap
        // The layer is built with a null map only to parse the GeoJSON; it is never added to the
        // map.
        val layer = GeoJsonLayer(null, JSONObject(field.geometry))
        val feature: GeoJsonFeature? = layer.features?.firstOrNull()
        val geometry = feature?.geometry
        if (geometry != null) {
            val points = GeometryUtils.geometryToLatLngs(geometry)
            // bounds spanning every point of the field outline
            val boundsBuilder = LatLngBounds.Builder()
            for (point in points) {
                boundsBuilder.include(point)
            }
            val bounds = boundsBuilder.build()
            // A padding of 0 fits the outline's bounds right to the map edges.
            val update: CameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 0)
            googleMap.animateCamera(update, DelegateCancelCallback(next))
            return
        }
        next.invoke()
    }
}
