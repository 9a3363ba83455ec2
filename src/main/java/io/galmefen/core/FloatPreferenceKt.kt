package io.galmefen.core

import android.content.SharedPreferences

/**
 * Wraps this SharedPreferences in a FloatPreference delegate.
 */
fun SharedPreferences.floatPreference(key: String, defaultValue: Float = 0f): FloatPreference {
    return FloatPreference(this, key, defaultValue)
}
