/*
 * Applies TLS settings through the Conscrypt API, but only to sockets that Conscrypt reports as
 * its own. Other sockets are left untouched and report no protocol.
 */
package tls.adapter

import javax.net.ssl.SSLSocket
import org.conscrypt.Conscrypt
import http.Protocol
import platform.ConscryptPlatform
import platform.Platform

internal class ConscryptSocketAdapter : SocketAdapter {

    override fun matchesSocket(sslSocket: SSLSocket): Boolean = Conscrypt.isConscrypt(sslSocket)
    override fun getSelectedProtocol(sslSocket: SSLSocket): String? =
            if (matchesSocket(sslSocket)) Conscrypt.getApplicationProtocol(sslSocket) else null

    override fun isSupported(): Boolean {
        return ConscryptPlatform.isSupported
    }

    override fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        if (matchesSocket(sslSocket)) {
            Conscrypt.setUseSessionTickets(sslSocket, true)
            // Enables session tickets and offers ALPN protocol names built from protocols;
            // hostname is not used here.
            Conscrypt.setApplicationProtocols(sslSocket, Platform.alpnProtocolNames(protocols).toTypedArray())
        }
    }

    companion object {

        @JvmField
        val FACTORY: DelegatingSocketAdapter.AdapterFactory = object : DelegatingSocketAdapter.AdapterFactory {
            // Needs both Conscrypt to be available on the platform and a Conscrypt socket; create
            // makes a new adapter on each call.
            override fun matches(sslSocket: SSLSocket): Boolean =
                    ConscryptPlatform.isAvailable() && Conscrypt.isConscrypt(sslSocket)

            override fun create(sslSocket: SSLSocket): SocketAdapter = ConscryptSocketAdapter()
        }
    }
}
