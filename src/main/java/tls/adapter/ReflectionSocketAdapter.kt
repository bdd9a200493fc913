/*
 * Adapts sockets of the given SSLSocket class entirely through AndroidSocketAdapter, which
 * receives only sslSocketClass.
 */
package tls.adapter

import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import okhttp3.internal.platform.android.AndroidSocketAdapter

internal class ReflectionSocketAdapter(
    sslSocketClass: Class<in SSLSocket>,
    sslSocketFactoryClass: Class<in SSLSocketFactory>,
    paramClass: Class<*>
) : AndroidSocketAdapter(sslSocketClass)
