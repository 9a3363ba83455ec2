/*
 * Builds a delegate that keeps a nullable enum in SharedPreferences under its constant name. A
 * read falls back to default when nothing is stored or the stored value cannot be read as a
 * constant of T.
 */
package io.galmefen.core

import android.content.SharedPreferences
import androidx.core.content.edit
import io.galmefen.core.extensions.putEnum
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * reified is required so that enumValueOf can resolve T at the call site.
 */
internal inline fun <reified T : Enum<T>> SharedPreferences.enumPreference(key: String, default: T? = null): ReadWriteProperty<Any?, T?> {
    return object : ReadWriteProperty<Any?, T?> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): T? {
            return try {
                val enumString = getString(key, null)
                return if (enumString != null) {
                    // A stored name with no matching constant makes enumValueOf throw, which the
                    // catch turns into default.
                    enumValueOf<T>(enumString)
                } else {
                    default
                }
            } catch (throwable: Throwable) {
                default
            }
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
            edit {
                putEnum(key, value)
            }
        }
    }
}
