/*
 * Caches one product's settings in shared preferences with a save time, treating them as expired
 * once 30 seconds old unless the caller ignores expiry. clearTimestamp forces later expiry-checked
 * reads to miss.
 */
package io.galmefen.core

import android.content.Context
import android.content.SharedPreferences
import io.galmefen.core.extensions.getObject
import io.galmefen.core.extensions.putObject
import io.galmefen.core.preferences.Preferences
import io.galmefen.core.products.ProductWithSettings
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Persists settings to [SharedPreferences] together with a fetch timestamp.
 * Cached entries expire after [expiryMillis].
 */
internal class SettingsCache<T : Any>(
    private val context: Context,
    private val product: ProductWithSettings<T>,
) {
    /**
     * Per-product keys, so each product keeps its own settings and timestamp.
     */
    private val settingsKey = "${product.id}_settings"
    private val timeKey = "${product.id}_settings_time"

    private val prefs: SharedPreferences by lazy { Preferences.default.get(context) }

    fun getSettings(ignoreExpiry: Boolean): T? {
        // ignoreExpiry skips the expiry check, so stale data is still returned.
        if (!ignoreExpiry && isExpired()) {
            return null
        }
        return runCatching { readSettings() }.getOrNull()
    }

    /**
     * True means the write was queued with apply, which commits to disk asynchronously.
     */
    fun saveSettings(settings: T): Boolean =
        runCatching {
            val editor = prefs.edit()
            editor.putObject(settingsKey, settings, product.settingsClass)
            editor.putLong(timeKey, Date().time)
            editor.apply()
        }.isSuccess

    fun clearTimestamp() {
        val editor = prefs.edit()
        editor.remove(timeKey)
        editor.apply()
    }

    // region Private helpers

    private fun readSettings(): T? =
        runCatching { prefs.getObject(settingsKey, product.settingsClass) }.getOrNull()

    /**
     * A missing timestamp reads as 0, so the entry is always expired; saved at 1000 and checked at
     * 31000 gives age 30000, also expired.
     */
    private fun isExpired(): Boolean =
        Date().time - getSavedTime() >= expiryMillis

    private fun getSavedTime(): Long = prefs.getLong(timeKey, 0L)

    companion object {
        private val expiryMillis: Long = TimeUnit.SECONDS.toMillis(30)
    }

    // endregion
}
