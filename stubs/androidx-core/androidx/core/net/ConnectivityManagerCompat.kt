// Stand-in for androidx.core's ConnectivityManagerCompat, which no reachable registry serves: the one
// member that the library calls, compiled with the main code.
package androidx.core.net

import android.net.ConnectivityManager

object ConnectivityManagerCompat {
    /**
     * Whether the active network is metered, as the platform reports it.
     */
    @JvmStatic
    fun isActiveNetworkMetered(cm: ConnectivityManager): Boolean = cm.isActiveNetworkMetered
}
