/*
 * Exercises ProductWithSettings against the test backend. signedIn registers a product and signs
 * it in with account-1. Each test then reads settings and checks both the result and the requests
 * that the backend logged. The cases are: the first fetch with its headers, later reads served
 * from the cache, a token refresh after the backend expires tokens, a refused refresh, and a stale
 * cache as fallback.
 */
package io.galmefen.core

import io.galmefen.core.TestBackend.Settings
import io.galmefen.core.api.models.AuthData
import io.galmefen.core.products.Product
import io.galmefen.core.products.ProductWithSettings
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun hostApp() {
        TestBackend.hostApp(context)
    }

    private fun signedIn(id: String) = runBlocking {
        ProductWithSettings(id, Settings::class).also {
            Product.register(it)
            assertTrue(GalmefenCore.initialize(context, "account-1", it))
        }
    }

    @Test
    fun fetchesSettingsWithTheProductTokenThenServesTheCache() = runBlocking {
        val product = signedIn("settings")

        assertEquals(Settings("settings", 3), product.getSettings(context))
        val request = TestBackend.requestsTo("sdk/settings").last()
        assertEquals(NSSettings.getAuthResponse(context, product).token, request.getHeader("x-product-token"))
        assertEquals("1.0", request.getHeader("x-galmefen-app-version-name"))
        assertEquals("2.1.1-beta01", request.getHeader("x-galmefen-core-version"))

        // Taking the request count before the two reads proves that neither the cache read nor a
        // fresh ProductWithSettings with the same id reaches the network.
        val requests = TestBackend.backend.requests.size
        assertEquals(Settings("settings", 3), product.getSettingsFromCache(context))
        assertEquals(Settings("settings", 3), ProductWithSettings("settings", Settings::class).getSettings(context))
        assertEquals(requests, TestBackend.backend.requests.size)
    }

    @Test
    fun anExpiredTokenIsRefreshedAndTheSettingsArrive() = runBlocking {
        val product = signedIn("expired")
        val oldToken = NSSettings.getAuthResponse(context, product).token
        val refreshes = TestBackend.requestsTo("sdk/auth/refresh-token").size
        // Only access tokens are dropped. The settings call gets a 401, and the stored refresh
        // token must be exchanged exactly once before the settings arrive.
        TestBackend.backend.expireTokens()

        assertEquals(Settings("expired", 3), product.getSettings(context))
        assertEquals(refreshes + 1, TestBackend.requestsTo("sdk/auth/refresh-token").size)
        assertNotEquals(oldToken, NSSettings.getAuthResponse(context, product).token)
    }

    @Test
    fun aRefusedRefreshClearsAllButTheAccountId() = runBlocking {
        val product = signedIn("refused")
        // Both tokens become values the backend never issued. The settings call and then the
        // refresh are both answered 401.
        NSSettings.setAuthResponse(context, product, AuthData(refreshToken = "unknown", token = "unknown"))

        assertNull(product.getSettings(context))
        assertNull(NSSettings.getAuthResponse(context, product).refreshToken)
        assertEquals("account-1", NSSettings.getAccountId(context))
    }

    @Test
    fun aStaleCacheIsServedWhenTheNetworkHasNone() = runBlocking {
        val product = signedIn("stale")
        SettingsCache(context, product).apply {
            saveSettings(Settings("cached", 1))
            // Without a timestamp the cached value is expected to count as stale. The backend has
            // no settings for "stale" and answers 404, so the cached value is still returned.
            clearTimestamp()
        }

        assertEquals(Settings("cached", 1), product.getSettings(context))
    }
}
