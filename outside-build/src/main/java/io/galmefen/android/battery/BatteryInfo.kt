/*
 * Answers battery queries by asking two backends in a fixed order, BatteryImpl21 first and then
 * BatteryImpl, from one shared list. Each getter maps its call over that order with mapTry and
 * returns the first value that comes out, or null when nothing does.
 */
package io.galmefen.android.battery

import android.content.Context
import io.galmefen.android.battery.impl.BatteryImpl
import io.galmefen.android.battery.impl.BatteryImpl21
import io.galmefen.android.battery.impl.IBattery
import io.galmefen.android.extensions.mapTry

class BatteryInfo(
    context: Context
) : IBattery {

    /**
     * Order sets priority: a result from the first entry wins over the second.
     */
    private val implementations = listOf(BatteryImpl21(context), BatteryImpl(context))

    private fun getSequence(): Sequence<IBattery> {
        return implementations.asSequence()
    }

    override fun getCapacity(): Int? {
        return getSequence()
            .mapTry { it.getCapacity() }
            .firstOrNull()
    }

    override fun getLevel(): Int? {
        return getSequence()
            .mapTry { it.getLevel() }
            .firstOrNull()
    }

    override fun getPlugged(): BatteryPlugged? {
        return getSequence()
            .mapTry { it.getPlugged() }
            .firstOrNull()
    }

    override fun getStatus(): BatteryStatus? {
        return getSequence()
            .mapTry { it.getStatus() }
            .firstOrNull()
    }
}
