/*
 * Coarse battery buckets, ordered lowest to highest, returned by getBatteryState.
 */
package com.brabefen.luna.doorpositionsensors.model

enum class DoorPositionSensorBatteryState {
	VERY_LOW,
	LOW,
	MEDIUM,
	FULL,
}
