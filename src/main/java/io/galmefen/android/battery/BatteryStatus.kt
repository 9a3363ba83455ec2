/*
 * Maps BatteryManager charging-status codes to four named values.
 */
package io.galmefen.android.battery

import android.os.BatteryManager

enum class BatteryStatus(
    val value: Int
) {
    CHARGING(BatteryManager.BATTERY_STATUS_CHARGING),
    DISCHARGING(BatteryManager.BATTERY_STATUS_DISCHARGING),
    FULL(BatteryManager.BATTERY_STATUS_FULL),
    NOT_CHARGING(BatteryManager.BATTERY_STATUS_NOT_CHARGING);

    companion object {
        /**
         * Returns null for codes outside these four, such as
         * BatteryManager.BATTERY_STATUS_UNKNOWN, so callers must handle a missing status.
         */
        fun from(value: Int): BatteryStatus? {
            return values().find {
                it.value == value
            }
        }
    }
}
