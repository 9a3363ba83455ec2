package io.galmefen.core

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Lets a Float property be stored in SharedPreferences under key through Kotlin delegation. A read
 * returns defaultValue, 0f unless given, while the key is absent.
 */
class FloatPreference(private val preferences: SharedPreferences,
                      private val key: String,
                      private val defaultValue: Float = 0f
                      ) :
    ReadWriteProperty<Any?, Float> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Float {
        return preferences.getFloat(key, defaultValue)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Float) {
        // edit applies the change asynchronously through apply.
        preferences.edit {
            putFloat(key, value)
        }
    }
}
