package app.network

import androidx.lifecycle.Observer

/**
 * Passes a value on only while the event still marks it pending, so each value is delivered once.
 */
class SingleLiveEventObserver<T>(private val event: SingleLiveEvent<T>, private val observer: Observer<in T>) : Observer<T> {
    override fun onChanged(t: T) {
        // compareAndSet checks and resets in one step; with several observers, only the first to
        // run gets the value.
        if (event.pending.compareAndSet(true, false)) observer.onChanged(t)
    }
}
