/*
 * Adapts a balloon's dismiss call to Runnable; run just dismisses it.
 */
package app.balloon

import com.skydoves.balloon.Balloon

class DismissRunnable(private val balloon: Balloon) : Runnable {
    override fun run() { balloon.dismiss() }
}
