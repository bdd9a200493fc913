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
    override fun onActive() {
        (application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).registerNetworkCallback(networkRequest, ConnectivityCallback())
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
