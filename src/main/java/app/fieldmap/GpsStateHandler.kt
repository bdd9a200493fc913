package app.fieldmap

import com.solneren.fieldscout.ui.MainActivity

class GpsStateHandler(
    private val activity: MainActivity,
    private val fragment: MapFragment
)  : (Boolean, Boolean)-> Unit {
    /**
     * Only the new value matters; when it is set, location is observed only if the activity
     * reports location permission.
     */
    override operator fun invoke(oldValue: Boolean, newValue: Boolean){
        // A change to false does nothing here: the button stays shown and the location observer
        // stays attached.
        if(newValue){
            if(activity.hasLocationPermission){
                fragment.observeLocation()
            }
        }
    }
}
