package app.network

import android.util.Log
import androidx.lifecycle.o
import androidx.lifecycle.v_2
import androidx.lifecycle.w_2
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : v_2<T>() {
    val pending = AtomicBoolean(false)
    override fun e(owner: o, observer: w_2<in T>) {
        // Every registered observer shares one pending flag.
        if (s > 0) Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.")
        super.e(owner, SingleLiveEventObserver(this, observer))
    }

    override fun k(value: T) {
        // Pending is set before dispatch so the wrapping observer sees this value as undelivered.
        pending.set(true)
        super.k(value)
    }
}
