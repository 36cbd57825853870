/*
 * Gson-mapped offline key data: a lock Bluetooth LE MAC address paired with a handshake key.
 */
package com.brabefen.luna.doorpositionsensors.model

import com.google.gson.annotations.SerializedName

data class DoorPositionSensorOfflineKeyResponse(

    @field:SerializedName("lockBleMacAddress")
    val lockBleMacAddress: String,

    @field:SerializedName("handshakeKey")
    val handshakeKey: DoorPositionSensorHandshakeKey
)
