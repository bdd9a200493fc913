/*
 * A LiveData that marks every set value as pending and wraps each observer in
 * SingleLiveEventObserver, handing it this event and the real observer.
 */
package app.network

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {
    val pending = AtomicBoolean(false)
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Only a warning; the extra observer is still registered.
        if (hasActiveObservers()) Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.")
        super.observe(owner, SingleLiveEventObserver(this, observer))
    }

    override fun setValue(value: T?) {
        // Raised before dispatch, so it is already true when observers run.
        pending.set(true)
        super.setValue(value)
    }
}
