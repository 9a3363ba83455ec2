/*
 * Answers two connectivity questions from a Context: whether the active network is metered, and
 * whether a VPN appears to be connected. VPN detection combines a ConnectivityManager transport
 * check, used on Lollipop and later, with a scan of live network interface names that runs on
 * every API level.
 */
package io.galmefen.android.utils

import android.annotation.TargetApi
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

import androidx.annotation.Keep
import androidx.core.net.ConnectivityManagerCompat

import java.net.NetworkInterface

@Keep
internal object NetworkUtils {

    fun isActiveNetworkMetered(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return ConnectivityManagerCompat.isActiveNetworkMetered(connectivityManager)
    }

    fun isVpnConnected(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The transport check runs first, and the interface scan runs only when the transport
            // check finds no VPN.
            hasVpnTransport(context) || hasVpnInterface()
        } else {
            hasVpnInterface()
        }
    }

    private fun hasVpnInterface(): Boolean =
            NetworkInterface.getNetworkInterfaces().iterator().asSequence()
                    .filter { it.isUp }
                    .any {
                        val name = it.name
                        // This is substring matching, so interface names such as tun0 or ppp0
                        // count.
                        name.contains("ppp") || name.contains("pptp") || name.contains("tun")
                    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun hasVpnTransport(context: Context): Boolean {
        return try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.allNetworks
                    .any {
                        connectivityManager.getNetworkCapabilities(it)
                                ?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
                    }
        } catch (ignore: Throwable) {
            false
        }
    }
}
