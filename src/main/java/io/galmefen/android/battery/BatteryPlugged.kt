/*
 * Maps BatteryManager plug-source codes to named values, with 0 meaning no charger is attached.
 */
package io.galmefen.android.battery

import android.os.BatteryManager
import android.os.Build
import androidx.annotation.RequiresApi

enum class BatteryPlugged(
    val value: Int
) {
    AC(BatteryManager.BATTERY_PLUGGED_AC),
    NOT_PLUGGED(0),
    USB(BatteryManager.BATTERY_PLUGGED_USB),
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    WIRELESS(BatteryManager.BATTERY_PLUGGED_WIRELESS);

    companion object {
        /**
         * Linear search over the entries; a code that matches none of them returns null.
         */
        fun from(value: Int): BatteryPlugged? {
            return values().find {
                it.value == value
            }
        }
    }
}
