package io.galmefen.core.products

import android.content.Context
import androidx.annotation.Keep
import io.galmefen.core.SettingsRepository
import kotlin.reflect.KClass

/**
 * Product with settings class that can be fetched remotely
 * @param id Unique product's ID (it's unique in app)
 * @param settingsClass Class of the settings object
 */
@Keep
open class ProductWithSettings<T : Any>(id: String, val settingsClass: KClass<T>) : Product(id) {

    var settings: T? = null
        private set

    suspend fun getSettings(context: Context, forceNetwork: Boolean = false): T? {
        // Once settings are held, they are returned as they are, even when forceNetwork is true.
        if (settings != null) {
            return settings
        }

        val repository = SettingsRepository(context, this)
        // Keep the current settings when nothing was loaded
        settings = (if (forceNetwork) repository.fetchFromNetwork() else repository.loadSettings()) ?: settings

        return settings
    }

    /**
     * Reads the cache only. The held settings property is left unchanged.
     */
    fun getSettingsFromCache(context: Context): T? {
        val repository = SettingsRepository(context, this)

        return repository.getCachedSettings(false)
    }
}
