/*
 * Battery readings come from two providers in a fixed order. Each getter passes the providers
 * through mapTry and returns the first value produced, or null when none yields one.
 */
package io.galmefen.core.battery

import android.content.Context

import androidx.annotation.Keep

import io.galmefen.core.BaseBatteryInfo
import io.galmefen.core.BatteryInfoProvider
import io.galmefen.core.BatteryManagerInfo
import io.galmefen.core.extensions.mapTry

@Keep
class BatteryInfo(context: Context) : BatteryInfoProvider {
    /**
     * The order matters: BatteryManagerInfo is consulted before BaseBatteryInfo.
     */
    private val implementations = listOf(
        BatteryManagerInfo(context),
        BaseBatteryInfo(context)
    )

    /**
     * A new sequence is built on each access, so every getter walks the list from the start.
     */
    private val sequence: Sequence<BatteryInfoProvider> get() = implementations.asSequence()

    override fun getCapacity(): Int? =
        sequence.mapTry { it.capacity }.firstOrNull()

    override fun getLevel(): Int? =
        sequence.mapTry { it.level }.firstOrNull()

    override fun getPlugged(): BatteryPlugged? =
        sequence.mapTry { it.plugged }.firstOrNull()

    override fun getStatus(): BatteryStatus? =
        sequence.mapTry { it.status }.firstOrNull()
}
