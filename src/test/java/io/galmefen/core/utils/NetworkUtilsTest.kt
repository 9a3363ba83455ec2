/*
 * Sets up Robolectric's ConnectivityManager shadow and asks NetworkUtils two things: whether a VPN
 * is connected, and whether the active network is metered. networkInfo builds a connected
 * NetworkInfo of the given type. The VPN test also gives its network capabilities that carry the
 * VPN transport.
 */
package io.galmefen.core.utils

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class NetworkUtilsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val connectivity = shadowOf(context.getSystemService(ConnectivityManager::class.java))

    private fun networkInfo(type: Int) =
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED)

    @Test
    fun aNetworkWithTheVpnTransportCountsAsVpn() {
        // The network is registered with both VPN-type info and TRANSPORT_VPN capabilities, so the
        // check passes whichever of the two it reads.
        val network = ShadowNetwork.newInstance(42)
        connectivity.addNetwork(network, networkInfo(ConnectivityManager.TYPE_VPN))
        connectivity.setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        })

        assertTrue(NetworkUtils.isVpnConnected(context))
    }

    @Test
    fun tellsMeteredFromUnmeteredActiveNetworks() {
        // Per these assertions, a mobile active network counts as metered and a Wi-Fi one does
        // not.
        connectivity.setActiveNetworkInfo(networkInfo(ConnectivityManager.TYPE_MOBILE))
        assertTrue(NetworkUtils.isActiveNetworkMetered(context))

        connectivity.setActiveNetworkInfo(networkInfo(ConnectivityManager.TYPE_WIFI))
        assertFalse(NetworkUtils.isActiveNetworkMetered(context))
    }
}
