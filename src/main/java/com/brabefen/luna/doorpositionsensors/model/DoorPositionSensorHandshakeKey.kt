/*
 * Gson-mapped handshake key and its slot, both kept as strings.
 */
package com.brabefen.luna.doorpositionsensors.model

import com.google.gson.annotations.SerializedName

data class DoorPositionSensorHandshakeKey(

	@field:SerializedName("slot")
	val slot: String,

	@field:SerializedName("key")
	val key: String
)
