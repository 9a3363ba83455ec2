/*
 * Authenticates the host app with a backend per product and stores the returned credentials; a
 * product counts as available once a token and a device id are stored. Building a core publishes
 * it as the companion's instance. initialize runs only in the main process, or when the process is
 * unknown, and records the account. It then either reports stored credentials at once or calls
 * authenticate on the IO dispatcher, reporting availability to the listener after success or
 * failure. Two concurrent maps hold per-product state: initialized, which isAvailable checks, and
 * isReady, which is only written.
 */
package io.galmefen.android

import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.VpnService
import androidx.annotation.Keep
import androidx.core.content.pm.PackageInfoCompat
import auth.AuthClient
import io.galmefen.android.api.models.AppInfo
import io.galmefen.android.api.models.SdkInfo
import io.galmefen.android.api.schemas.AuthRequest
import io.galmefen.android.api.schemas.AuthResponse
import io.galmefen.android.definitions.Products
import io.galmefen.android.extensions.currentProcess
import io.galmefen.android.extensions.getPackageInfo
import io.galmefen.android.extensions.isMain
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import storage.CredentialStore

@Keep
class GalmefenCore(val context: Context) : AuthClient() {
    private val initialized: ConcurrentMap<Products<*>, Boolean> =
        ConcurrentHashMap<Products<*>, Boolean>()
    private val isReady: ConcurrentMap<Products<*>, Boolean> = ConcurrentHashMap<Products<*>, Boolean>()
    internal var vpnService: VpnService? = null

    @Keep
    companion object {
        @Keep
        lateinit var instance: GalmefenCore
            private set
    }
    val version: String get() = "2.0.0"

    init {
        // The instance always points to the most recently constructed core; each later
        // construction replaces it.
        instance = this
    }

    internal var applicationCtx: Context? = context

    private suspend fun doInitialize(context: Context, accountId: String, product: Products<*>) : Result<AuthResponse> {
        // The !! runs outside runCatching, so unreadable package info throws straight to
        // initialize's caller instead of becoming a failed Result.
        val packageInfo = context.getPackageInfo(0)!!

        val request = AuthRequest(
            secretKey = "asd",
            deviceId = accountId,
            product = product.toString(),
            app = AppInfo(
                packageName = packageInfo.packageName,
                versionCode = PackageInfoCompat.getLongVersionCode(packageInfo),
                versionName = packageInfo.versionName,
                buildType = if ((packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) "debug" else "release"
            ),
            sdk = SdkInfo(
                version = "2.0.0",
                buildDate = 1715876900415L,
                buildType = "release",
                platform = "android"
            )
        )

        // Any exception from authenticate becomes a failed Result, including the null-pointer
        // error that !! raises on a null response.
        return runCatching {
            withContext(Dispatchers.IO) {
                authenticate(request)!!
            }
        }
    }

    fun setVpnService(service: VpnService?) {
        vpnService = service
    }

    fun isAvailable(product: Products<*>): Boolean {
        return runCatching {
            // Only an explicit false, set after a failed authentication, throws, and the throw is
            // caught and yields false; a product with no entry passes, so stored credentials count
            // before initialize has run.
            if(initialized[product] == false) {
                throw Exception("Core SDK has not been initialized for $product")
            }
            val available = CredentialStore.instance.getCredentials(product, context).token != null
            if(available) return CredentialStore.instance.getDeviceId(context) != null
            else return false
        }.getOrDefault(false)
    }

    suspend fun initialize(context: Context, accountId: String, product: Products<*>, listener: suspend (Boolean) -> Unit) {
        // Only the main process (or an unknown one) sets the SDK up
        val process = context.currentProcess
        if (process != null && !process.isMain(context)) {
            return
        }
        CredentialStore.instance.setAccount(context, accountId)

        // Stored credentials skip authentication entirely; the listener gets a fresh isAvailable
        // result.
        if(isAvailable(product)) {
            isReady[product] = true
            listener( isAvailable(product))
            return
        }

        // Set before the network call so isAvailable does not throw while the attempt is in
        // flight.
        initialized[product] = true
        val result = doInitialize(context, accountId, product)

        result.onFailure {
            isReady[product] = true
            // Makes isAvailable return false for this product until a later initialize sets the
            // flag again.
            initialized[product] = false
            it.printStackTrace()
            listener( isAvailable(product))
        }

        result.onSuccess {
            isReady[product] = true
            // Saved before the listener runs so its isAvailable check sees the new token.
            CredentialStore.instance.saveCredentials(product, context, it)
            listener( isAvailable(product) )
        }
    }
}
