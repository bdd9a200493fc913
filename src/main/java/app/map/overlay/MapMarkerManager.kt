package app.map.overlay

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.solneren.fieldscout.model.Note

/**
 * Keeps the note markers of the current field, tagged with their note id, and the one untagged
 * marker a tap on the field puts down for a new note.
 */
class MapMarkerManager(val context: Context?) {
    val markers: MutableMap<String, Marker> = HashMap()
    var markersVisible: Boolean = true
    var selectedMarker: Marker? = null

    /**
     * Replaces the note markers with one per note.
     */
    fun addNoteMarkers(googleMap: GoogleMap, notes: List<Note>) {
        // Old markers are taken off the map before the map entries are dropped, or they would stay
        // drawn with nothing left to remove them.
        markers.values.forEach { it.remove() }
        markers.clear()
        for (note in notes) {
            // addMarker may return null; that note then gets no entry. A later note with the same
            // id replaces the earlier entry.
            googleMap.addMarker(MarkerOptions().position(note.location).title(note.title))?.let {
                it.tag = note.id
                // New markers follow the current visibility flag.
                it.isVisible = markersVisible
                markers[note.id] = it
            }
        }
    }

    /**
     * A tap removes the new-note marker if there is one, else puts one down at the point.
     */
    fun handleMapClick(googleMap: GoogleMap, latLng: LatLng) {
        if (selectedMarker != null) {
            selectedMarker?.remove()
            selectedMarker = null
        } else {
            // This marker is untagged and never goes into markers, so addNoteMarkers leaves it
            // alone.
            selectedMarker = googleMap.addMarker(MarkerOptions().position(latLng))
        }
    }
}
