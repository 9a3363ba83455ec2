/*
 * Reads charge counter, charge percentage and charging status from the system BatteryManager. The
 * manager is looked up lazily once and shared by all three getters, and each getter yields null
 * when no manager could be obtained.
 */
package io.galmefen.core

import android.annotation.TargetApi
import android.content.Context
import android.os.BatteryManager
import android.os.Build
import io.galmefen.core.battery.BatteryStatus

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class BatteryManagerInfo(context: Context) : BaseBatteryInfo(context) {
    /**
     * Any Throwable from the lookup, or a service that is not a BatteryManager, yields null rather
     * than an exception.
     */
    internal class BatteryManagerLookup(private val context: Context) : () -> BatteryManager? {
        override fun invoke(): BatteryManager? {
            return try {
                context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
            } catch (t: Throwable) {
                null
            }
        }
    }

    /**
     * lazy caches a null result too, so a failed lookup is never retried for this instance.
     */
    private val batteryManager: Lazy<BatteryManager?> = lazy(BatteryManagerLookup(context))

    override fun getCapacity(): Int? {
        return getBatteryManager()?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)
    }

    override fun getLevel(): Int? {
        // BATTERY_PROPERTY_CAPACITY is the remaining charge as a percentage from 0 to 100.
        return getBatteryManager()?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    }

    @TargetApi(Build.VERSION_CODES.O)
    override fun getStatus(): BatteryStatus? {
        return getBatteryManager()?.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS)
            ?.let { batteryStatusValue -> BatteryStatus.from(batteryStatusValue) }
    }

    internal fun getBatteryManager(): BatteryManager? {
        return batteryManager.value
    }
}
