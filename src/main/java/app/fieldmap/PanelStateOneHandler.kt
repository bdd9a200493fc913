package app.fieldmap

import com.solneren.fieldscout.ui.MainActivity

class PanelStateOneHandler(
    private val activity: MainActivity,
    private val fragment: MapFragment
)  : (Boolean, Boolean)-> Unit {
    /**
     * Only the second flag matters; when it is set, layers are observed only if the activity
     * reports location permission.
     */
    override operator fun invoke(neverAsked: Boolean, permissionDenied: Boolean){
        if(permissionDenied){
            if(activity.hasLocationPermission){
                fragment.observeMapLayers()
            }
        }
    }
}
