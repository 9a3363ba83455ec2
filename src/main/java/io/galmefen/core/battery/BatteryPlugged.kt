/*
 * Maps Android plug-type codes to entries, and from returns the entry whose value equals the code,
 * or null when no entry matches.
 */
package io.galmefen.core.battery

import android.os.BatteryManager
import android.os.Build

import androidx.annotation.Keep
import androidx.annotation.RequiresApi

@Keep
enum class BatteryPlugged(val value: Int) {
    AC(BatteryManager.BATTERY_PLUGGED_AC),
    /**
     * Zero is the code BatteryManager reports when no power source is attached.
     */
    NOT_PLUGGED(0),
    USB(BatteryManager.BATTERY_PLUGGED_USB),

    /**
     * The wireless constant only exists from API 17, hence the annotation.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    WIRELESS(BatteryManager.BATTERY_PLUGGED_WIRELESS);

    @Keep
    companion object {
        fun from(value: Int) = values().find { plugged ->
            plugged.value == value
        }
    }
}
