/*
 * Keeps a volatile nullable shared instance and a separate lock object.
 */
package app.balloon

class BalloonHolder {
    companion object {
        @Volatile
        var instance: BalloonHolder? = null
        val lock = Lock()
    }
    class Lock
}
