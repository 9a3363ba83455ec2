package io.galmefen.core

import android.content.SharedPreferences

/**
 * Wraps this SharedPreferences in an IntPreference delegate.
 */
fun SharedPreferences.intPreference(key: String, defaultValue: Int = 0): IntPreference {
    return IntPreference(this, key, defaultValue)
}
