/*
 * Treats an interface as VPN when its name contains ppp, pptp or tun.
 */
package io.galmefen.core.extensions

import androidx.annotation.Keep
import java.net.NetworkInterface

val NetworkInterface.isVpn: Boolean
    @Keep get() = name
        .run { contains("ppp") || contains("pptp") || contains("tun") }
