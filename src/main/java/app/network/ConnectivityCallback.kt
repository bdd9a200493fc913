/*
 * Counts live networks in NetworkLiveData's shared counter, raising it on each availability and
 * lowering it on each loss, then posts whether any remain to the shared instance.
 */
package app.network

import android.net.ConnectivityManager
import android.net.Network
import app.network.NetworkLiveData.Companion.instance
import app.network.NetworkLiveData.Companion.numConnected
import timber.log.Timber

class ConnectivityCallback : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        Timber.d("onAvailable $network")
        ++numConnected
        Timber.d("numConnected $numConnected")
        // postValue, unlike setValue, may be called from any thread.
        instance.postValue(true)
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        // Clamped at zero, so a loss with no matching availability leaves 0 and posts false.
        numConnected = (--numConnected).coerceAtLeast(0)
        Timber.d("onLost $network")
        Timber.d("numConnected $numConnected")
        instance.postValue(numConnected > 0)
    }
}
