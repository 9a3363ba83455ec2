/*
 * Maps BatteryManager status codes to entries, and from returns null for codes without an entry,
 * such as BATTERY_STATUS_UNKNOWN.
 */
package io.galmefen.core.battery

import android.os.BatteryManager

import androidx.annotation.Keep

@Keep
enum class BatteryStatus(val value: Int) {
    CHARGING(BatteryManager.BATTERY_STATUS_CHARGING),
    DISCHARGING(BatteryManager.BATTERY_STATUS_DISCHARGING),
    FULL(BatteryManager.BATTERY_STATUS_FULL),
    NOT_CHARGING(BatteryManager.BATTERY_STATUS_NOT_CHARGING);

    @Keep
    companion object {
        /**
         * This is a linear scan over all four entries on each call.
         */
        fun from(value: Int) = values().find { status ->
            status.value == value
        }
    }
}
