package io.galmefen.core

import android.content.Context
import io.galmefen.core.extensions.GSON
import io.galmefen.core.extensions.fromJson
import io.galmefen.core.products.ProductWithSettings

/**
 * Coordinates cache/network reads for settings.
 * Prefers non-expired cached data, then the network, and finally an expired cache entry.
 */
internal class SettingsRepository<T : Any>(
    private val context: Context,
    private val product: ProductWithSettings<T>,
) {
    private val cache: SettingsCache<T> by lazy {
        SettingsCache(context, product)
    }

    /**
     * Returns cached settings without triggering network fetch.
     *
     * @param ignoreExpiry When `true` the method ignores the TTL; otherwise expired caches return `null`.
     */
    fun getCachedSettings(ignoreExpiry: Boolean = false): T? {
        NSLog.d("Fetching settings from cache... (expired = ${ignoreExpiry})")
        val cached = cache.getSettings(ignoreExpiry)
        if (cached == null) {
            NSLog.d("Settings not available in cache")
        }
        return cached
    }

    /**
     * Attempts to load settings:
     * * cache (non-expired),
     * * network (fresh),
     * * cache (expired) as a last resort.
     */
    suspend fun loadSettings(): T? = runCatching {
        // Order matters: a fresh cache avoids a request, and a stale cache is used only when the
        // network yields nothing.
        getCachedSettings() ?: fetchFromNetwork() ?: getCachedSettings(ignoreExpiry = true)
    }.getOrNull()

    /**
     * Fetches settings from the network and stores them in the cache on success.
     * Network-only retrieval; caller decides about cache fallback.
     */
    suspend fun fetchFromNetwork(): T? {
        NSLog.d("Fetching settings from network...")
        val fetched = runCatching {
            val raw = ApiServiceHolder.api.getSettings(product.id)
            GSON.fromJson(raw, product.settingsClass)
        }
        // Failures are logged and become null so callers can fall back.
        fetched.exceptionOrNull()?.let { NSLog.e("Failed to fetch settings from network", it) }

        // A failed cache write is ignored; the fetched value is still returned.
        fetched.onSuccess { cache.saveSettings(it) }
        return fetched.getOrNull()
    }
}
