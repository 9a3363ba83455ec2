/*
 * Wraps one named SharedPreferences file, reopened on each get, with an edit helper that applies
 * changes asynchronously.
 */
package io.galmefen.core.preferences

import android.content.Context
import android.content.SharedPreferences

import androidx.annotation.Keep

@Keep
internal class Preferences(val name: String = "io.galmefen.android") {
    companion object {
        val default = Preferences()
    }

    /**
     * Runs f on a new editor and then applies it; if f throws, nothing is saved.
     */
    inline fun edit(
            context: Context,
            f: SharedPreferences.Editor.() -> Unit
    ) = get(context).edit().apply(f).apply()

    /**
     * MODE_PRIVATE limits the file to this app's user ID.
     */
    operator fun get(context: Context): SharedPreferences = context.getSharedPreferences(
            name, Context.MODE_PRIVATE
    )
}
