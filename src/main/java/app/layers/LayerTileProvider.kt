/*
 * Supplies 256-pixel map tiles for a layer as URLs under layer.path. It returns null (no tile) for
 * zoom levels the layer lacks and for tiles wholly outside the optional bounds. tileToLatLng turns
 * tile corners into coordinates for that overlap test.
 */
package app.layers

import app.api.model.Layer
import com.google.android.gms.maps.model.UrlTileProvider
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import java.net.MalformedURLException
import java.net.URL
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.pow

class LayerTileProvider(val layer: Layer, val bounds: LatLngBounds?) : UrlTileProvider(256, 256) {

    override fun getTileUrl(x: Int, y: Int, zoom: Int): URL? {

        // Missing tile metadata or a missing zoom list means no zoom qualifies.
        val isWithinZoomRange = layer.meta.tiles?.zoomLevels?.contains(zoom) ?: false

        val overlapsBounds = if (bounds != null) {
            // Tile y grows southward, so the northeast corner is (x+1, y) and the southwest corner
            // is (x, y+1).
            val northEast = tileToLatLng(x+1, y, zoom)
            val southWest = tileToLatLng(x, y+1, zoom)

            val tileBounds = LatLngBounds(southWest, northEast)

            bounds.northeast.latitude >= tileBounds.southwest.latitude &&
                    tileBounds.northeast.latitude >= bounds.southwest.latitude &&
                    bounds.northeast.longitude >= tileBounds.southwest.longitude &&
                    tileBounds.northeast.longitude >= bounds.southwest.longitude
        } else {
            true
        }

        if (!isWithinZoomRange || !overlapsBounds) {
            return null
        }

        // The row is flipped to bottom-origin numbering; at zoom 2, y 0 becomes 3.
        val tileUrl = String.format(
            layer.path + "%d/%d/%d.png", zoom, x, (1 shl zoom) - y - 1
        )

        try {
            return URL(tileUrl)
        } catch (e: MalformedURLException) {
            throw AssertionError(e)
        }
    }

    companion object {
        /**
         * Inverse Web Mercator, where latitude is atan(sinh(yNew)). At zoom 0, tile (0,0) gives
         * about 85.05°N, 180°W.
         */
        fun tileToLatLng(x: Int, y: Int, zoom: Int): LatLng {
            val n = 2.0.pow(zoom.toDouble())
            val yNew = PI - (2.0 * PI * y) / n
            val lng = x / n * 360 - 180
            val lat = Math.toDegrees(atan(0.5 * (exp(yNew) - exp(-yNew))))
            return LatLng(lat, lng)
        }
    }
}
