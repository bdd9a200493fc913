/*
 * Holds one LocationLiveData built from the application context for the view model's lifetime.
 */
package notes.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class LocationViewModel(application: Application) : AndroidViewModel(application) {
    val locationLiveData = LocationLiveData(application)
}
