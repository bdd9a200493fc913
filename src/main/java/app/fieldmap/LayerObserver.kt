/*
 * Applies layer load events to the map and bottom sheet. On success with a layer, it records the
 * layer code that CurrentFieldObserver later passes to updateCurrentLayer. It then draws the layer
 * and shows it in the sheet.
 */
package app.fieldmap

import app.api.model.Layer
import status.LoginEvent
import status.LoginState

class LayerObserver(
    private val fragment: MapFragment
) : (LoginEvent<*>)-> Unit {
    override operator fun invoke(resource: LoginEvent<*>) {
        when (resource.state) {
            LoginState.Loading -> {
                fragment.bottomSheet.showDefaultDetails()
            }
            LoginState.Success -> {
                fragment.bottomSheet.refreshDetails()
                (resource.data as Layer?)?.let{ layer ->
                    fragment.currentLayerCode = layer.code
                    fragment.mapLayerManager.showLayer(fragment.googleMap, layer)
                    fragment.bottomSheet.setLayer(layer)
                }
                    ?: run {
                        fragment.mapLayerManager.clearGeometry()
                        fragment.mapLayerManager.removeOverlays()
                    }
            }
            LoginState.Failure -> {
                fragment.bottomSheet.refreshDetails()
            }
        }
    }
}
