/*
 * On creation builds an OrientationLiveData from the application, keeping no reference to it.
 */
package app.layers2

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class SensorViewModel(application: Application) : AndroidViewModel(application) {
    init {
        OrientationLiveData(application)
    }
}
