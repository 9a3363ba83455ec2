/*
 * Reports two network conditions: whether the active network is metered, and whether a VPN appears
 * connected. VPN detection first asks ConnectivityManager for any network with VPN transport (API
 * 21+), then scans network interfaces by name. Connectivity lookups that fail return false instead
 * of throwing.
 */
package io.galmefen.core.utils

import android.annotation.TargetApi
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.annotation.Keep
import androidx.core.net.ConnectivityManagerCompat
import java.net.NetworkInterface

@Keep
object NetworkUtils {
    private fun hasVpnInterface(): Boolean {
        val networkInterfaces = NetworkInterface.getNetworkInterfaces()
        // Only interfaces that are up count, and names match by substring, so "tun0" matches
        // "tun".
        return networkInterfaces.asSequence().filter { it.isUp }
            .any {
                return@any  it.name.contains("ppp") ||  // For PPP based connection
                        it.name.contains("pptp") ||
                        it.name.contains("tun")  // For TUN based connection
            }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun hasVpnTransport(context: Context): Boolean {
        try {
            // A missing ConnectivityManager makes requireNotNull throw, which the catch turns into
            // false.
            val cm = requireNotNull(context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
            return cm.allNetworks.any {
                val caps = cm.getNetworkCapabilities(it)
                // Networks whose capabilities come back null count as non-VPN.
                return@any caps?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ?: false
            }
        } catch (e: Throwable) {
            return false
        }
    }

    fun isActiveNetworkMetered(context: Context): Boolean {
        // Any failure, including a missing service, is reported as not metered.
        return try {
            ConnectivityManagerCompat.isActiveNetworkMetered(
                requireNotNull(context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
            )
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Returns true if VPN is connected
     */
    fun isVpnConnected(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The interface scan runs only when the transport check returns false.
            return hasVpnTransport(context) || hasVpnInterface()
        } else {
            return hasVpnInterface()
        }
    }
}
