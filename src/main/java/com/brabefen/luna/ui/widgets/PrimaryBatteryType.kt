/*
 * Ties each primary battery level to one MultiBatteryState. transform does the reverse lookup by
 * searching entries linearly and returns null when no entry holds the given state.
 */
package com.brabefen.luna.ui.widgets

import com.brabefen.luna.model.MultiBatteryState

enum class PrimaryBatteryType(val state: MultiBatteryState) {
    FULL(MultiBatteryState.LOCK_BATTERY_STATE_HIGH),
    MEDIUM(MultiBatteryState.LOCK_BATTERY_STATE_MEDIUM),
    LOW(MultiBatteryState.LOCK_BATTERY_STATE_LOW),
    CRITICAL(MultiBatteryState.LOCK_BATTERY_STATE_CRITICAL),
    UNKNOWN(MultiBatteryState.LOCK_BATTERY_STATE_UNKNOWN);

    companion object {
        fun transform(multiBatteryState: MultiBatteryState): PrimaryBatteryType? {
            return entries.find { multiBatteryState == it.state }
        }
    }
}
