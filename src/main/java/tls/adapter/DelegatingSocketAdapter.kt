/*
 * Waits to pick a concrete adapter until a socket matches the factory, then keeps that adapter for
 * every later socket.
 */
package tls.adapter

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

/**
 * A SocketAdapter that lazily creates its delegate with [AdapterFactory.create]
 * once a socket matches the factory
 */
internal class DelegatingSocketAdapter(
    private val factory: AdapterFactory
) : SocketAdapter {

    private var delegate: SocketAdapter? = null

    override fun matchesSocket(sslSocket: SSLSocket): Boolean = factory.matches(sslSocket)

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return lazyDelegate(sslSocket)?.getSelectedProtocol(sslSocket)
    }

    override fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        lazyDelegate(sslSocket)?.configureTls(sslSocket, hostname, protocols)
    }

    /**
     * Synchronized so that concurrent calls create at most one delegate. Before any match, a
     * non-matching socket yields null, so getSelectedProtocol returns null and configureTls does
     * nothing. After a match, the stored delegate is returned even for sockets the factory would
     * reject.
     */
    private fun lazyDelegate(sslSocket: SSLSocket): SocketAdapter? = synchronized(this) {
        if (delegate == null && factory.matches(sslSocket)) {
            factory.create(sslSocket).also { delegate = it }
        } else {
            delegate
        }
    }

    override fun isSupported(): Boolean {
        return true
    }

    internal interface AdapterFactory {
        fun matches(sslSocket: SSLSocket): Boolean
        fun create(sslSocket: SSLSocket): SocketAdapter
    }
}
