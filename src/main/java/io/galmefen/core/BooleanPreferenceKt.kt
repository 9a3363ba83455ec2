/*
 * Wraps this SharedPreferences in a BooleanPreference delegate.
 */
package io.galmefen.core

import android.content.SharedPreferences

fun SharedPreferences.booleanPreference(key: String, defaultValue: Boolean): BooleanPreference {
    return BooleanPreference(this, key, defaultValue)
}
