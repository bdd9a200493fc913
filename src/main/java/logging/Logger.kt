package logging

import timber.log.Timber

/**
 * The app's log, one logger over Timber. The older call forms Logger.instance.log
 * and Logger.tree.debug reach the same object.
 */
object Logger {
    /**
     * Both return this same object, so old call sites need no change.
     */
    val instance: Logger get() = this
    val tree: Logger get() = this

    /**
     * debug and log(String) both write at Timber's debug level.
     */
    @JvmStatic
    fun debug(message: String) = Timber.d(message)

    @JvmStatic
    fun log(message: String) = Timber.d(message)

    @JvmStatic
    fun log(throwable: Throwable) = Timber.e(throwable)

    @JvmStatic
    fun error(throwable: Throwable, message: String) = Timber.e(throwable, message)
}
