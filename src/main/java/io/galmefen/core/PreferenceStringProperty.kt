package io.galmefen.core

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Mutable preference delegate backed by [SharedPreferences] for storing a single string value.
 *
 * @property preferences Underlying preferences instance.
 * @property key Preference key.
 * @property defaultValue Default value used when key is not present.
 */
internal class PreferenceStringProperty(
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: String? = null
) : ReadWriteProperty<Any?, String?> {
    /**
     * Reads go to preferences each time; the delegate holds no copy.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): String? =
        preferences.getString(key, defaultValue)

    /**
     * Writing null removes the key, so later reads return defaultValue. edit applies
     * asynchronously.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        preferences.edit {
            putString(key, value)
        }
    }
}
