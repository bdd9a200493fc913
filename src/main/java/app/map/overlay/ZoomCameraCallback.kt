package app.map.overlay

import com.google.android.gms.maps.GoogleMap

/**
 * Вызывает callback и по завершении, и по отмене анимации камеры
 */
class ZoomCameraCallback(val callback: () -> Unit) : GoogleMap.CancelableCallback {
    /**
     * This fires on both finish and cancel, so the callback always runs exactly once.
     */
    override fun onFinish() = callback.invoke()
    override fun onCancel() = callback.invoke()
}
