package app.network

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkRequest
import androidx.lifecycle.LiveData

/**
 * Publishes whether any network matching networkRequest is connected.
 */
class NetworkLiveData : LiveData<Boolean>() {
    override fun g() {
        (application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).registerNetworkCallback(networkRequest, ConnectivityCallback())
    }

    companion object {
        /**
         * Both lateinit fields must be set before g registers the callback, or access throws.
         */
        lateinit var application: Application
        var numConnected = 0
        val instance = NetworkLiveData()
        lateinit var networkRequest: NetworkRequest
    }
}
