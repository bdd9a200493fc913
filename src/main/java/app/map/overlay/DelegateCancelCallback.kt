package app.map.overlay

import app.fieldmap.ShowLayerRunnable

/**
 * Continues the layer display whether the camera animation finished or was cancelled.
 */
class DelegateCancelCallback(val callback: ShowLayerRunnable) : q6.a_2.a_3 {
    override fun a() = callback.invoke()
    override fun onCancel() = callback.invoke()
}
