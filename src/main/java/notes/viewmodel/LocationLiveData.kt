/*
 * Publishes device locations from the fused location client. While it has an active observer it
 * seeds the value with the last known fix and requests high-accuracy updates, which
 * LocationUpdateCallback passes to updateLocation. Going inactive removes the updates.
 */
package notes.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper
import androidx.lifecycle.LiveData
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices

class LocationLiveData(context: Context) : LiveData<Location?>() {

    private var client: FusedLocationProviderClient? = null

    /**
     * Created once and reused, so onInactive removes the same callback that onActive registered.
     */
    private val listener: LocationUpdateCallback by lazy {
        LocationUpdateCallback(this)
    }

    companion object {
        /**
         * Shared by every instance; both the interval and the fastest interval are 1000 ms.
         */
        private val LOCATION_REQUEST = LocationRequest.create().apply {
            interval = 1000
            fastestInterval = 1000
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }

    init {
        client = LocationServices.getFusedLocationProviderClient(context)
    }

    // Publishes a location delivered by the update callback.
    fun updateLocation(location: Location) {
        value = location
    }

    /**
     * Location permission must already be granted before an observer becomes active, because the
     * lint check is suppressed here.
     */
    @SuppressLint("MissingPermission")
    override fun onActive() {
        // 1. Get the last known location when the activity comes back to the foreground
        client!!.lastLocation.addOnSuccessListener { location: Location? ->
            if (location != null) {
                value = location
            }
        }

        // 2. Notify when the activity is in the foreground
        client!!.requestLocationUpdates(
            LOCATION_REQUEST,
            listener,
            Looper.getMainLooper()
        )
    }


    override fun onInactive() {
        client!!.removeLocationUpdates(listener)
    }
}
