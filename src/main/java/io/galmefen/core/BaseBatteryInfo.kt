/*
 * Answers battery questions from the sticky ACTION_BATTERY_CHANGED broadcast. Registering a null
 * receiver returns the last such intent without subscribing to later ones, so each getter reads
 * its own current snapshot. Capacity is never known here, and the class is open so it can be
 * extended.
 */
package io.galmefen.core

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import io.galmefen.core.battery.BatteryPlugged
import io.galmefen.core.battery.BatteryStatus

/**
 * Reads the sticky ACTION_BATTERY_CHANGED intent on every call; a value it lacks gives null.
 */
open class BaseBatteryInfo(private val context: Context) : BatteryInfoProvider {
    private val batteryIntent: Intent?
        get() = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

    override fun getCapacity(): Int? = null

    /**
     * Level over scale, as a percentage.
     */
    override fun getLevel(): Int? {
        val intent = batteryIntent ?: return null
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // Both extras fall back to -1 when missing, and a zero scale would divide by zero, so
        // either case yields null. For example, level 30 over scale 200 gives 3000 / 200 = 15 by
        // integer division.
        return if (level < 0 || scale <= 0) null else level * 100 / scale
    }

    override fun getPlugged(): BatteryPlugged? =
        batteryIntent?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)?.let { BatteryPlugged.from(it) }

    override fun getStatus(): BatteryStatus? =
        batteryIntent?.getIntExtra(BatteryManager.EXTRA_STATUS, -1)?.let { BatteryStatus.from(it) }
}
