package app.map.overlay

/**
 * Вызывает callback и по завершении, и по отмене анимации камеры
 */
class ZoomCameraCallback(val callback: () -> Unit) : q6.a_2.a_3 {
    /**
     * This fires on both finish and cancel, so the callback always runs exactly once.
     */
    override fun a() = callback.invoke()
    override fun onCancel() = callback.invoke()
}
