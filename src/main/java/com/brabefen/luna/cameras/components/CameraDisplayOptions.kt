/*
 * Holds everything a camera view needs to draw itself: battery state, grid or list layout, a
 * timestamp, a status and a disabled flag, plus a mapping from battery percentage to a level.
 */
package com.brabefen.luna.cameras.components

import java.time.ZonedDateTime

data class CameraDisplayOptions(
    val batteryLevel: BatteryLevel,
    val displayMode: DisplayMode,
    val isCharging: Boolean,
    val isChargeFull: Boolean,
    val isBatteryEmpty: Boolean,
    val date: ZonedDateTime,
    val status: Status,
    val disabled: Boolean
) {
    enum class BatteryLevel { Full, Half, Low, Sufficient, NoBattery;

        companion object {
            /**
             * The when checks the ranges in order and takes the first match. So 25, which is in
             * both red and orange, gives Low, 50 gives Half and 51 gives Sufficient. Values below
             * 0 or above 100 give NoBattery.
             */
            fun from(percentage: Int): BatteryLevel {
                val red = 0..25
                val orange = 25..50
                val yellow = 51..75
                val green = 76..100
                return when (percentage) {
                    in red -> Low
                    in orange -> Half
                    in yellow -> Sufficient
                    in green -> Full
                    else -> NoBattery
                }
            }
        }
    }
    enum class DisplayMode { Grid, List }
    enum class Status { Offline, Standby, Online, LowBattery }
}
