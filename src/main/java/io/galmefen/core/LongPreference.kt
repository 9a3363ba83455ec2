package io.galmefen.core

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Lets a Long property be stored in SharedPreferences under key through Kotlin delegation. A read
 * returns defaultValue, 0L unless given, while the key is absent.
 */
class LongPreference(private val preferences: SharedPreferences,
                     private val key: String,
                     private val defaultValue: Long = 0L) :
    ReadWriteProperty<Any?, Long> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Long {
        return preferences.getLong(key, defaultValue)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Long) {
        // edit applies the change asynchronously through apply.
        preferences.edit {
            putLong(key, value)
        }
    }
}
