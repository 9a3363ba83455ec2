/*
 * Adds a SharedPreferences extension that builds a nullable string read/write delegate for one
 * key.
 */
package io.galmefen.core

import android.content.SharedPreferences

internal fun SharedPreferences.stringPreference(key: String, defaultValue: String? = null): PreferenceStringProperty =
    PreferenceStringProperty(
        preferences = this,
        key = key,
        defaultValue = defaultValue
    )
