/*
 * Lets a Boolean property be stored in SharedPreferences under key through Kotlin delegation. A
 * read returns defaultValue while the key is absent.
 */
package io.galmefen.core

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class BooleanPreference(val preferences: SharedPreferences, private val key: String, private val defaultValue: Boolean) : ReadWriteProperty<Any?, Boolean> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        // edit with its default commit = false uses apply, so the write returns before it reaches
        // disk.
        preferences.edit {
            putBoolean(key, value)
        }
    }
}
