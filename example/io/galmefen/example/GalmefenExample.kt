package io.galmefen.example

import io.galmefen.core.GalmefenCore
import io.galmefen.core.battery.BatteryInfo
import io.galmefen.core.products.ProductWithSettings
import io.galmefen.core.utils.NetworkUtils
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.SdkBackend

/**
 * The library used as an app would use it, run inside Robolectric's application. Try other values
 * with -Dgalmefen.example.account=... and -Dgalmefen.example.product=...
 */
@RunWith(RobolectricTestRunner::class)
class GalmefenExample {
    data class VpnSettings(val server: String, val port: Int)

    @Test
    fun run() = runBlocking {
        val accountId = System.getProperty("galmefen.example.account", "account-1")
        val productId = System.getProperty("galmefen.example.product", "vpn")

        // The host app's part: its version name, and the backend stand-in that the SDK is pointed at.
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = "1.0"
        val backend = SdkBackend(mapOf("vpn" to """{"server":"vpn.example","port":443}"""))
        System.setProperty("galmefen.api.url", backend.start())

        val product = ProductWithSettings(productId, VpnSettings::class)
        GalmefenCore.register(product)
        GalmefenCore.initialize(context, accountId, product)
        println("Available for $productId: ${GalmefenCore.isAvailable(context, product)}")
        println("Settings: ${product.getSettings(context)}")

        val battery = BatteryInfo(context)
        println("Battery: level ${battery.level}, capacity ${battery.capacity}, status ${battery.status}, plugged ${battery.plugged}")
        println("Network: VPN connected ${NetworkUtils.isVpnConnected(context)}, metered ${NetworkUtils.isActiveNetworkMetered(context)}")
    }
}
