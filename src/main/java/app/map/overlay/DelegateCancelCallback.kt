/*
 * Invokes the wrapped ShowLayerRunnable when a camera animation ends, whether it finished or was
 * cancelled.
 */
package app.map.overlay

import app.fieldmap.ShowLayerRunnable
import com.google.android.gms.maps.GoogleMap

class DelegateCancelCallback(val callback: ShowLayerRunnable) : GoogleMap.CancelableCallback {
    override fun onFinish() = callback.invoke()
    override fun onCancel() = callback.invoke()
}
