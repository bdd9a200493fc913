package utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings

/**
 * Asks for location services to be turned on; the answer comes back to the activity as request 43.
 */
class LocationHelper(private val activity: Activity) {
    /**
     * Called only when GPS was already on; after the settings screen, the activity must handle
     * request 43 itself.
     */
    interface GpsListener {
        fun onGpsEnabled()
    }

    fun turnGpsOn(listener: GpsListener) {
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider counts; network location alone still opens the settings.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            listener.onGpsEnabled()
        } else {
            // The listener is not called on this path.
            activity.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 43)
        }
    }
}
