package app.fieldmap

import com.solneren.fieldscout.ui.MainActivity

class PanelStateZeroHandler(
    private val activity: MainActivity,
    private val fragment: MapFragment
)  : (Boolean, Boolean)-> Unit {
    /**
     * Same shape as the state-one handler, but gated on the activity's GPS-enabled state instead
     * of location permission.
     */
    override operator fun invoke(neverAsked: Boolean, permissionDenied: Boolean){
        if(permissionDenied){
            if(activity.isGPSEnabled){
                fragment.observeMapLayers()
            }
        }
    }
}
