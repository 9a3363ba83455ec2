/*
 * Reports battery capacity, level, status and plug source through getters that may each return
 * null, so callers must null-check before unboxing.
 */
package io.galmefen.core;

import io.galmefen.core.battery.BatteryPlugged;
import io.galmefen.core.battery.BatteryStatus;

import org.jetbrains.annotations.Nullable;

public interface BatteryInfoProvider {

    @Nullable
    Integer getCapacity();

    @Nullable
    Integer getLevel();

    @Nullable
    BatteryStatus getStatus();

    @Nullable
    BatteryPlugged getPlugged();

}
