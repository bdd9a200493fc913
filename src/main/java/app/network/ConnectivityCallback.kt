package app.network

import android.net.ConnectivityManager
import android.net.Network
import app.network.NetworkLiveData.Companion.instance
import app.network.NetworkLiveData.Companion.numConnected

class ConnectivityCallback : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        sd.a_2.a.b("onAvailable $network")
        ++numConnected
        sd.a_2.a.b("numConnected $numConnected")
        instance.i(true)
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        // The count is clamped at zero so a loss reported without a matching onAvailable cannot
        // leave it negative.
        numConnected = (--numConnected).coerceAtLeast(0)
        sd.a_2.a.b("onLost $network")
        sd.a_2.a.b("numConnected $numConnected")
        // Connectivity is reported as present while any tracked network remains.
        instance.i(numConnected > 0)
    }
}
