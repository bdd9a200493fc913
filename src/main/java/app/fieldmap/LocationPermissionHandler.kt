package app.fieldmap

import com.solneren.fieldscout.ui.MainActivity

class LocationPermissionHandler(
    private val activity: MainActivity,
    private val fragment: MapFragment
)  : (Boolean, Boolean)-> Unit {
    /**
     * Same shape as GpsStateHandler, but gated on the activity's GPS-enabled state instead
     * of location permission.
     */
    override operator fun invoke(oldValue: Boolean, newValue: Boolean){
        // Losing permission (false) is ignored; nothing here hides the button or detaches the
        // observer.
        if(newValue){
            if(activity.isGPSEnabled){
                fragment.observeLocation()
            }
        }
    }
}
