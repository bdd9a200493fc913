/*
 * Clears overlays and geometry, then fetches the given field at the listener's current zoom level.
 */
package app.fieldmap

import app.api.model.FieldSite

class ShowLayerRunnable(
    private val fragment: MapFragment,
    private val field: FieldSite
): ()-> Unit {
    override operator fun invoke(){
        fragment.mapLayerManager.removeOverlays()
        fragment.mapLayerManager.clearGeometry()
        fragment.mapViewModel.fetchField(field, fragment.mapEventListener.zoomLevel)
    }
}
