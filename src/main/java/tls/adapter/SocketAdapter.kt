package tls.adapter

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

/**
 * An interface for handling platform specific differences in TLS configuration
 * and extensions
 */
internal interface SocketAdapter {
    /**
     * Adapters are picked per socket, so this must reject sockets from other providers before any
     * other call.
     */
    fun matchesSocket(sslSocket: SSLSocket): Boolean
    fun getSelectedProtocol(sslSocket: SSLSocket): String?
    fun isSupported(): Boolean
    fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>)
}
