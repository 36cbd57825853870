/*
 * Maps each lock battery state of MultiBatteryState to a widget battery category, one enum entry
 * per state.
 */
package com.brabefen.luna.ui.widgets

import com.brabefen.luna.model.MultiBatteryState

enum class SecondaryBatteryType(val state: MultiBatteryState) {
    FULL(MultiBatteryState.LOCK_BATTERY_STATE_HIGH),
    MEDIUM(MultiBatteryState.LOCK_BATTERY_STATE_MEDIUM),
    LOW(MultiBatteryState.LOCK_BATTERY_STATE_LOW),
    CRITICAL(MultiBatteryState.LOCK_BATTERY_STATE_CRITICAL),
    UNKNOWN(MultiBatteryState.LOCK_BATTERY_STATE_UNKNOWN);

    companion object {
        /**
         * Scans the entries in order and returns the first whose state equals the input, or null
         * when no entry's state matches.
         */
        fun transform(multiBatteryState: MultiBatteryState): SecondaryBatteryType? {
            SecondaryBatteryType.entries.forEach {
                if (multiBatteryState == it.state)
                    return it
            }
            return null
        }
    }
}
