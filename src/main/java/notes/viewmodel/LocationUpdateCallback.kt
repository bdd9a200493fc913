/*
 * Forwards each location of every fused-provider result to LocationLiveData in order, so the last
 * one in a batch stays as the value.
 */
package notes.viewmodel

import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationCallback

internal class LocationUpdateCallback(private val liveData: LocationLiveData) : LocationCallback() {
    override fun onLocationResult(locationResult: LocationResult) {
        for (location in locationResult.locations) {
            liveData.updateLocation(location)
        }
    }
}
