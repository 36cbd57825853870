/*
 * Gson wrapper for a firmware update payload, holding its version info under updateInfo.
 */
package com.brabefen.luna.doorpositionsensors.model

import com.google.gson.annotations.SerializedName

data class DoorPositionSensorFirmwareUpdateResponse(

	@field:SerializedName("updateInfo")
	val updateInfo: DoorPositionSensorFirmwareUpdateInfo,
)
