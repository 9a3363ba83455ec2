package io.galmefen.core

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Lets an Int property be stored in SharedPreferences under key through Kotlin delegation. A read
 * returns defaultValue, 0 unless given, while the key is absent.
 */
class IntPreference(private val preferences: SharedPreferences,
                    private val key: String,
                    private val defaultValue: Int = 0) :
    ReadWriteProperty<Any?, Int> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Int {
        return preferences.getInt(key, defaultValue)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        // edit applies the change asynchronously through apply.
        preferences.edit {
            putInt(key, value)
        }
    }
}
