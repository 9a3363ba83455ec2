/*
 * Compares BatteryInfo with the sticky ACTION_BATTERY_CHANGED intent that batteryChanged sends and
 * that BaseBatteryInfo reads. The first test sets BatteryManager properties that disagree with the
 * intent, so the source of each value is visible. The second leaves the manager unset or unknown
 * and checks the intent's values and the null results.
 */
package io.galmefen.core.battery

import android.content.Intent
import android.os.BatteryManager
import io.galmefen.core.BaseBatteryInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BatteryInfoTest {
    private val context = RuntimeEnvironment.getApplication()
    private val manager = shadowOf(context.getSystemService(BatteryManager::class.java))

    private fun batteryChanged(level: Int, scale: Int, plugged: Int, status: Int) = context.sendStickyBroadcast(
        Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, level)
            .putExtra(BatteryManager.EXTRA_SCALE, scale)
            .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
            .putExtra(BatteryManager.EXTRA_STATUS, status)
    )

    @Test
    fun readsTheBatteryManagerFirst() {
        manager.setIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER, 3000)
        manager.setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80)
        manager.setIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
        // The intent values differ on purpose: level 30 over scale 200 would give 15, and its
        // status is FULL. So 80 and CHARGING can only come from the manager.
        batteryChanged(30, 200, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_FULL)

        val info = BatteryInfo(context)
        assertEquals(3000, info.capacity)
        assertEquals(80, info.level)
        assertEquals(BatteryStatus.CHARGING, info.status)
        assertEquals(BatteryPlugged.USB, info.plugged)
    }

    @Test
    fun whatTheManagerLacksComesFromTheStickyIntentAndUnknownCodesGiveNull() {
        batteryChanged(30, 200, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_FULL)
        assertEquals(BatteryStatus.FULL, BatteryInfo(context).status)
        // 30 * 100 / 200 = 15 through BaseBatteryInfo.getLevel.
        assertEquals(15, BaseBatteryInfo(context).level)

        manager.setIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)
        // AC or USB is a combined flag that no single BatteryPlugged value matches. UNKNOWN from
        // both sources leaves no status.
        batteryChanged(30, 200, BatteryManager.BATTERY_PLUGGED_AC or BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_UNKNOWN)
        assertNull(BatteryInfo(context).status)
        assertNull(BatteryInfo(context).plugged)
    }
}
