/*
 * Supplies OkHttp with unconnected sockets. When GalmefenCore exposes a VpnService, each socket is
 * bound and protected so its traffic stays outside the VPN tunnel. Every overload that would
 * return a connected socket throws, which leaves connecting to OkHttp.
 */
package io.galmefen.core.okhttp

import android.net.VpnService

import io.galmefen.core.GalmefenCore

import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket

import javax.net.SocketFactory

object VpnSocketFactory : SocketFactory() {

    override fun createSocket(): Socket = Socket().also { socket ->
        vpnService?.let { service ->
            socket.bind(InetSocketAddress(0))
            service.protect(socket)
        }
    }

    override fun createSocket(
            host: String?,
            port: Int
    ): Nothing = throwUnsupported()

    override fun createSocket(
            host: String?,
            port: Int,
            localHost: InetAddress?,
            localPort: Int
    ): Nothing = throwUnsupported()

    override fun createSocket(
            host: InetAddress?,
            port: Int
    ): Nothing = throwUnsupported()

    override fun createSocket(
            address: InetAddress?,
            port: Int,
            localAddress: InetAddress?,
            localPort: Int
    ): Nothing = throwUnsupported()

    fun throwUnsupported(): Nothing =
            throw UnsupportedOperationException(
                    "This factory can only create unconnected sockets for OkHttp"
            )

    val vpnService: VpnService?
        get() = GalmefenCore.vpnService
}
