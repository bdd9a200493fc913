package com.solneren.fieldscout.extension

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import logging.Logger

internal class ViewBindingDelegate(
    private val fragment: Fragment,
    private val initializer: () -> Any
) {
    private var cachedValue: Any? = null
    private val handler = Handler(Looper.getMainLooper())

    operator fun getValue(thisRef: Fragment, property: KProperty<*>): Any {

        // Only the first access after creation or release runs the initializer.
        if (cachedValue == null) {
            // Create new viewBinding instance
            cachedValue = initializer()

            if (Looper.myLooper() == Looper.getMainLooper()) {
                // Current thread is main thread
                fragment.viewLifecycleOwner.lifecycle.addObserver(lifecycleObserver)
            } else {
                // WTF? Invoked from non main thread
                Logger.log(Exception("Suspicious: accessing view binding on non-main thread"))
                // Observers must be added on the main thread, so off-thread access defers the
                // registration to it.
                Handler(Looper.getMainLooper()).post {
                    fragment.viewLifecycleOwner.lifecycle.addObserver(lifecycleObserver)
                }
            }
        }
        return cachedValue!!
    }

    /**
     * Declared after getValue but initialized in the constructor, before any getValue call can use
     * it.
     */
    private val lifecycleObserver: DefaultLifecycleObserver = object : DefaultLifecycleObserver {

        override fun onDestroy(owner: LifecycleOwner) {
            // Stop observing the view lifecycle
            fragment.viewLifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
            // Release the cached binding on the next main loop pass
            handler.post {
                cachedValue = null
            }
        }
    }
}

/**
 * The fragment's view binding, made by initializer on first use and released when the view is destroyed.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> Fragment.bindingViewLifecycleAware(initializer: () -> T): ReadOnlyProperty<Fragment, T> {
    val delegate = ViewBindingDelegate(this, initializer)
    return ReadOnlyProperty { thisRef, property -> delegate.getValue(thisRef, property) as T }
}
