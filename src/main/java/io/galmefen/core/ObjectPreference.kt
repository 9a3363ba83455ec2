/*
 * Lets a nullable object property be kept in SharedPreferences under key by handing reads and
 * writes to the getObject and putObject extensions. The explicit KClass is passed because the
 * generic T is erased at runtime.
 */
package io.galmefen.core

import android.content.SharedPreferences
import androidx.core.content.edit
import io.galmefen.core.extensions.getObject
import io.galmefen.core.extensions.putObject
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

class ObjectPreference<T : Any>(private val preferences: SharedPreferences,
                                private val key: String,
                                private val type: KClass<T>) :
    ReadWriteProperty<Any?, T?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T? {
        // The value is read back fresh from preferences on every access, with nothing cached here.
        return preferences.getObject(key, type)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        preferences.edit {
            // A null value is passed on to putObject unchanged.
            putObject(key, value, type)
        }
    }
}
