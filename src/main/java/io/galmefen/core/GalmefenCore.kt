/*
 * Initializes the SDK for each product. It stores the account ID, skips the network when stored
 * credentials already pass isAvailable, and otherwise authenticates through ApiServiceHolder.api
 * and saves the returned tokens through NSSettings. Two concurrent maps hold per-product
 * initialization and readiness flags. isAvailable combines the initialization flag with the stored
 * token and account ID.
 */
package io.galmefen.core

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.VpnService

import androidx.annotation.Keep
import androidx.core.content.pm.PackageInfoCompat

import io.galmefen.core.api.models.AppData
import io.galmefen.core.api.models.AuthData
import io.galmefen.core.api.models.SdkClient
import io.galmefen.core.api.requests.AuthRequest
import io.galmefen.core.extensions.getCurrentProcess
import io.galmefen.core.extensions.getPackageInfo
import io.galmefen.core.extensions.isMain
import io.galmefen.core.products.Product

import java.util.concurrent.ConcurrentHashMap

@SuppressLint("StaticFieldLeak")
@Keep
object GalmefenCore {

    /**
     * Holds false only after a failed authentication. A missing entry counts as initialized in
     * isAvailable.
     */
    private val isInitialized = ConcurrentHashMap<Product, Boolean>()
    private val isReady = ConcurrentHashMap<Product, Boolean>()

    /**
     * Each initialize call stores the application context here, so the field is not tied to an
     * Activity.
     */
    @Keep internal lateinit var context: Context
    @Keep var vpnService: VpnService? = null

    val version: String
        get() = BuildConfig.VERSION_NAME

    /**
     * Returns false and does nothing in a non-main process; a null current process is treated as
     * main. Otherwise it returns isAvailable, so a failed auth returns false because the failure
     * resets isInitialized to false.
     */
    suspend fun initialize(context: Context, accountId: String, product: Product): Boolean {
        this.context = context.applicationContext
        val currentProcess = getCurrentProcess(context)
        // SDK should be initialized only from the main process
        if (currentProcess == null || isMain(currentProcess, context)) {
            NSLog.d("Initializing Core SDK...")
            NSSettings.setAccountId(context, accountId)
            // A stored token plus an account ID skip the auth call; this branch leaves
            // isInitialized unset.
            if (isAvailable(context, product)) {
                isReady[product] = true
                return isAvailable(context, product)
            }
            // Set before the call so that isAvailable sees true unless the failure branch resets
            // it.
            isInitialized[product] = true

            doInitialize(context, accountId, product)
                .onFailure {
                    NSLog.e("Core SDK initialization failed", it)
                    isReady[product] = true
                    isInitialized[product] = false
                }
                .onSuccess { authResponse ->
                    NSLog.d("Core SDK initialization succeed")
                    isReady[product] = true
                    NSSettings.setAuthResponse(context, product, authResponse)
                }
            return isAvailable(context, product)
        }

        return false
    }

    /**
     * Builds the auth request from the host app's package info, marking debuggable builds as
     * "debug", and from the SDK build constants; the account ID is sent as deviceId. Any
     * exception, including a null package info or a null response, becomes a failed Result.
     */
    private suspend fun doInitialize(context: Context, accountId: String, product: Product): Result<AuthData> = runCatching {
        val appInfo = requireNotNull(context.getPackageInfo(0)).run {
            val buildType = when {
                (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0 -> "debug"
                else -> "release"
            }
            AppData(packageName, buildType, PackageInfoCompat.getLongVersionCode(this), versionName)
        }
        val sdkClient = SdkClient(BuildConfig.BUILD_TIME, BuildConfig.BUILD_TYPE, BuildConfig.PLATFORM, BuildConfig.VERSION_NAME)
        val authRequest = AuthRequest(app = appInfo, deviceId = accountId, product = product.id, sdk = sdkClient, secretKey = "asd")
        requireNotNull(ApiServiceHolder.api.authenticate(authRequest))
    }

    /**
     * Each require throws when its check fails, and runCatching turns that into false. All three
     * checks must pass: the product is not marked failed, a token is stored for it, and an account
     * ID is stored.
     */
    fun isAvailable(context: Context, product: Product): Boolean = runCatching {
        // Check SDK initialization status
        require(isInitialized[product] != false) { "Core SDK has not been initialized for $product" }
        // Check authentication token
        require(NSSettings.getAuthResponse(context, product).token != null)
        // Check account ID availability
        require(NSSettings.getAccountId(context) != null)
    }.isSuccess

    fun register(product: Product) = Product.register(product)

}
