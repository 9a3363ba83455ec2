// Stand-in for androidx.core's SharedPreferences.edit, which no reachable registry serves: the one
// member that the library calls, compiled with the main code.
package androidx.core.content

import android.content.SharedPreferences

/**
 * Runs action on a new editor, then applies it.
 */
inline fun SharedPreferences.edit(action: SharedPreferences.Editor.() -> Unit) {
    val editor = edit()
    editor.action()
    editor.apply()
}
