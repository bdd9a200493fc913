/*
 * Draws field boundaries as map polygons, highlights the current field, and shows one selected
 * layer in place of the last, either as a tile overlay or as a KML drawing. Each field's polygon
 * is kept by id so it is drawn once and restyled in place. setCurrentField gives it the white
 * selected style, and unsetCurrentField restores the grey one and clears any layer. KML files are
 * parsed on an IO thread inside this manager's own scope, which resumes on the main thread.
 * selectedId ties each pending load to the layer last shown, so a stale load is dropped.
 */
package app.map.overlay

import android.content.Context
import android.graphics.Color
import app.api.model.ExportFormat
import app.api.model.FieldSite
import app.api.model.Layer
import app.layers.LayerDownloader
import app.layers.LayerTileProvider
import com.solneren.fieldscout.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.maps.android.data.kml.KmlLayer
import com.google.maps.android.data.geojson.GeoJsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import timber.log.Timber
import java.io.File
import java.io.FileInputStream
import java.util.UUID
import kotlin.coroutines.CoroutineContext

class FieldOverlayManager(val context: Context?) : CoroutineScope {
    /**
     * Used here only to check whether a layer's KML file is present.
     */
    val layerDownloader = LayerDownloader(context)
    /**
     * One polygon per field id, filled by loadField; a field's presence here is what stops it from
     * being drawn twice.
     */
    val overlayByFieldId = HashMap<UUID, Polygon>()
    /**
     * Field whose polygon carries the selected style; null when none.
     */
    var currentFieldId: UUID? = null
    /**
     * Id of the layer last passed to showLayer; removeOverlays and clearGeometry null it, which
     * makes a KML load still in flight discard its result.
     */
    var selectedId: UUID? = null
    var activeGeometry: KmlLayer? = null
    var overlay: TileOverlay? = null
    /**
     * Set from outside; reapplied as marker and info-window listener after each KML parse.
     */
    var mapListener: MapGestureListener? = null
    val job = Job()

    /**
     * Coroutines started here resume on the main thread, and all of them end if job is cancelled.
     */
    override val coroutineContext: CoroutineContext get() = job + Dispatchers.Main

    fun loadField(googleMap: GoogleMap, field: FieldSite) {
        // field.geometry must be a GeoJSON object string, since JSONObject throws on other text;
        // only the first feature is used, and with no feature or geometry no polygon is added.
        val parser = GeoJsonParser(JSONObject(field.geometry))
        val latLngs = parser.features.firstOrNull()?.geometry
            ?.let { GeometryUtils.geometryToLatLngs(it) }
            ?: return
        // Unselected style: light grey stroke, with width and z-index parsed from string
        // resources, skipped when context is null; toFloat throws if a resource is not a number.
        val options = PolygonOptions().apply {
            latLngs.forEach { add(it) }
            strokeColor(Color.LTGRAY)
            context?.resources?.getString(R.string.all_fields_stroke_width)?.toFloat()?.run { strokeWidth(this) }
            context?.resources?.getString(R.string.all_fields_z_index)?.toFloat()?.run { zIndex(this) }
        }
        // Both callers check the map first, so each field is added only once.
        overlayByFieldId[field.id] = googleMap.addPolygon(options)
    }

    fun addAllFieldsToMap(googleMap: GoogleMap, fields: List<FieldSite>) {
        // Filtering on the cache makes repeat calls add only fields not yet drawn.
        fields.filter { !overlayByFieldId.containsKey(it.id) }.forEach { loadField(googleMap, it) }
    }

    /**
     * Shows the layer in place of the previous one; a tile layer becomes a tile overlay within the layer's bounding
     * box, a KML layer is drawn from its downloaded file.
     */
    fun showLayer(googleMap: GoogleMap, layer: Layer) {
        removeOverlays()
        clearGeometry()
        // Both calls above clear selectedId, so it must be set after them.
        selectedId = layer.id
        // A layer that is neither TILES nor backed by a downloaded KML file draws nothing, though
        // the previous layer is still removed.
        if (layer.type == ExportFormat.TILES) {
            // minx/maxx are longitudes and miny/maxy latitudes, so (miny, minx) is the south-west
            // corner; without a bounding box the provider gets null bounds.
            val bounds = layer.meta.tiles?.boundingBox?.let { LatLngBounds(LatLng(it.miny, it.minx), LatLng(it.maxy, it.maxx)) }
            overlay = googleMap.addTileOverlay(TileOverlayOptions().tileProvider(LayerTileProvider(layer, bounds)))
        } else if (layerDownloader.fileExists("${layer.id}.kml")) {
            // The file is parsed off the main thread and drawn unless another layer was shown
            // meanwhile; a file that does not parse (e.g. still downloading) is skipped.
            launch {
                val kmlLayer = try {
                    withContext(Dispatchers.IO) {
                        // Reads from the external cache dir under the same name checked above.
                        FileInputStream(File(context?.externalCacheDir, "${layer.id}.kml")).use { KmlLayer(googleMap, it, context) }
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                    return@launch
                }
                // maps-utils' managers take over the map's marker listeners; the app's are set again.
                mapListener?.let { googleMap.setOnMarkerClickListener(it); googleMap.setOnInfoWindowClickListener(it) }
                // A later clearGeometry or removeOverlays also nulls selectedId, so
                // unsetCurrentField stops a pending draw as well.
                if (selectedId == layer.id) {
                    kmlLayer.addLayerToMap()
                    activeGeometry = kmlLayer
                }
            }
        }
    }

    fun unsetCurrentField() {
        Timber.d("unsetCurrentField")
        // Gives the previously current polygon back the grey unselected style, if that polygon
        // exists.
        currentFieldId?.run {
            overlayByFieldId[this]?.apply {
                strokeColor = Color.LTGRAY
                context?.resources?.getString(R.string.all_fields_stroke_width)?.toFloat()?.let {
                    strokeWidth = it
                }
                context?.resources?.getString(R.string.all_fields_z_index)?.toFloat()?.let {
                    zIndex = it
                }
            }
        }
        currentFieldId = null
        clearGeometry()
        removeOverlays()
    }

    fun setCurrentField(googleMap: GoogleMap, field: FieldSite) {
        Timber.d("setCurrentField ${field.id}")
        // Switching fields first restores the old one and clears its layers; calling again with
        // the same field keeps the layer shown.
        if (currentFieldId != field.id) {
            Timber.d("new field, unsetCurrentField")
            unsetCurrentField()
        }

        currentFieldId = field.id
        // If the geometry yields no polygon, currentFieldId is still set but nothing is restyled.
        if(!overlayByFieldId.containsKey(field.id)) {
            loadField(googleMap, field)
        }
        overlayByFieldId[field.id]?.apply {
            strokeColor = Color.WHITE
            context?.resources?.getString(R.string.selected_field_stroke_width)?.toFloat()?.let {
                strokeWidth = it
            }
            context?.resources?.getString(R.string.selected_field_z_index)?.toFloat()?.let {
                zIndex = it
            }
        }
    }

    /**
     * Removes the drawn features and marks them as not on the map. Calling this again is harmless.
     */
    fun clearGeometry() {
        // Nulling selectedId also stops a KML load still in flight from drawing.
        selectedId = null
        activeGeometry?.removeLayerFromMap()
    }

    fun removeOverlays() {
        selectedId = null
        overlay?.let {
            // Clears cached tiles, then takes the overlay off the map.
            it.clearTileCache()
        }
        overlay?.let {
            it.remove()
        }
    }
}
