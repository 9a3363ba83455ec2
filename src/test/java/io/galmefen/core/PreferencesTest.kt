/*
 * Checks the SharedPreferences property delegates by writing through one Holder and reading
 * through a fresh Holder over the same preferences. Values must therefore come from storage, not
 * from the delegate. Each delegate maps one key. Defaults apply when a key is absent, cleared, or
 * holds an enum name that no longer exists.
 */
package io.galmefen.core

import android.content.SharedPreferences
import io.galmefen.core.preferences.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferencesTest {
    enum class Mode { ON, OFF }

    data class Point(val x: Int, val label: String)

    class Holder(preferences: SharedPreferences) {
        var flag by preferences.booleanPreference("flag", false)
        var count by preferences.intPreference("count")
        var big by preferences.longPreference("big")
        var ratio by preferences.floatPreference("ratio")
        var name by preferences.stringPreference("name", "none")
        var mode by preferences.enumPreference<Mode>("mode")
        var point by ObjectPreference(preferences, "point", Point::class)
    }

    private val preferences = Preferences.default[RuntimeEnvironment.getApplication()]

    @Test
    fun delegatesStoreValuesAndReadThemBack() {
        val holder = Holder(preferences)
        assertFalse(holder.flag)
        // intPreference is given no default here, yet an unset count reads 0, while the unset enum
        // and object read null.
        assertEquals(0, holder.count)
        assertNull(holder.mode)
        assertNull(holder.point)

        holder.flag = true
        holder.count = 7
        holder.big = 1L shl 40
        holder.ratio = 0.5f
        holder.name = "galmefen"
        holder.mode = Mode.OFF
        holder.point = Point(3, "three")

        val again = Holder(preferences)
        assertTrue(again.flag)
        assertEquals(7, again.count)
        assertEquals(1L shl 40, again.big)
        assertEquals(0.5f, again.ratio)
        assertEquals("galmefen", again.name)
        assertEquals(Mode.OFF, again.mode)
        assertEquals(Point(3, "three"), again.point)
    }

    @Test
    fun clearedOrUnknownValuesFallBackToTheDefault() {
        val holder = Holder(preferences)
        holder.name = "set"
        // Assigning null is expected to remove the stored string, so the next read falls back to
        // the default "none".
        holder.name = null
        assertEquals("none", holder.name)

        // The raw write bypasses the delegate to store a name for which Mode has no constant.
        preferences.edit().putString("mode", "GONE").commit()
        assertNull(holder.mode)
    }
}
