/*
 * Gson-mapped firmware version string, carried by DoorPositionSensorFirmwareUpdateResponse.
 */
package com.brabefen.luna.doorpositionsensors.model

import com.google.gson.annotations.SerializedName

data class DoorPositionSensorFirmwareUpdateInfo(
	@field:SerializedName("version")
	val version: String,
)
