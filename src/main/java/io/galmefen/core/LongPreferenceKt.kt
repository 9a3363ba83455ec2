package io.galmefen.core

import android.content.SharedPreferences

/**
 * Wraps this SharedPreferences in a LongPreference delegate.
 */
fun SharedPreferences.longPreference(key: String, defaultValue: Long = 0L): LongPreference {
    return LongPreference(this, key, defaultValue)
}
