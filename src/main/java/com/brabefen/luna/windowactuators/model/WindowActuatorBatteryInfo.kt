/*
 * Carries a battery level and state read from JSON, and maps a fractional value onto one of four
 * battery bands.
 */
package com.brabefen.luna.windowactuators.model

import com.google.gson.annotations.SerializedName

data class WindowActuatorBatteryInfo(
    @SerializedName("level")
    var level: Float?,
    @SerializedName("state")
    var state: Float?
) {

    companion object {
        private const val BATTERY_LEVEL_LOW_AMOUNT = 0.25f
        private const val BATTERY_LEVEL_HALF_AMOUNT = 0.5f
        private const val BATTERY_LEVEL_SUFFICIENT_AMOUNT = 0.75f

        /**
         * Bands are half-open: below 0.25 is LOW, below 0.5 HALF, below 0.75 SUFFICIENT, otherwise
         * FULL; for example 0.5 gives SUFFICIENT and 1.0 gives FULL, while null returns null.
         */
        fun getBatteryState(state: Float?): WindowActuatorBatteryState? {
            return when {
                state == null -> null
                state < BATTERY_LEVEL_LOW_AMOUNT -> WindowActuatorBatteryState.LOW
                state < BATTERY_LEVEL_HALF_AMOUNT -> WindowActuatorBatteryState.HALF
                state < BATTERY_LEVEL_SUFFICIENT_AMOUNT -> WindowActuatorBatteryState.SUFFICIENT
                else -> WindowActuatorBatteryState.FULL
            }
        }
    }
}
