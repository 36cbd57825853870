/*
 * Gson battery report, plus a mapping from a numeric level to a coarse battery state.
 */
package com.brabefen.luna.doorpositionsensors.model

import com.google.gson.annotations.SerializedName

data class DoorPositionSensorBatteryInfoResponse(

	@field:SerializedName("updatedAt")
	val updatedAt: String,

	@field:SerializedName("level")
	val level: Int,

	@field:SerializedName("state")
	val state: String,

	@field:SerializedName("icon")
	val icon: String

) {
	companion object {
		/**
		 * Thresholds are checked in ascending order and the first match wins: 9 is VERY_LOW, 10 is
		 * LOW, 79 is MEDIUM, and 80 or more is FULL. Negative levels count as VERY_LOW.
		 */
		fun getBatteryState(level: Int): DoorPositionSensorBatteryState {
			return when {
				level < 10 -> DoorPositionSensorBatteryState.VERY_LOW
				level < 20 -> DoorPositionSensorBatteryState.LOW
				level < 80 -> DoorPositionSensorBatteryState.MEDIUM
				else -> DoorPositionSensorBatteryState.FULL
			}
		}
	}
}
