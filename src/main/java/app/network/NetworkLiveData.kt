package app.network

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkRequest
import androidx.lifecycle.MutableLiveData

/**
 * Publishes whether any network matching networkRequest is connected.
 */
class NetworkLiveData : MutableLiveData<Boolean>() {
    private val connectivityCallback = ConnectivityCallback()

    override fun onActive() {
        (application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).registerNetworkCallback(networkRequest, connectivityCallback)
    }

    /**
     * The callback is registered again on the next onActive, which reports each connected network anew.
     */
    override fun onInactive() {
        (application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(connectivityCallback)
        numConnected = 0
    }

    companion object {
        /**
         * Both lateinit fields must be set before onActive registers the callback, or access throws.
         */
        lateinit var application: Application
        var numConnected = 0
        val instance = NetworkLiveData()
        lateinit var networkRequest: NetworkRequest
    }
}
