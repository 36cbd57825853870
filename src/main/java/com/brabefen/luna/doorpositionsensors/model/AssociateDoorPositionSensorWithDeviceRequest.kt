/*
 * Gson request body that names a sensor serial together with its lock, house, location and
 * settings; each JSON key matches its property name.
 */
package com.brabefen.luna.doorpositionsensors.model

import com.google.gson.annotations.SerializedName

data class AssociateDoorPositionSensorWithDeviceRequest(
    @SerializedName("lockID")
    val lockID: String,

    @SerializedName("serialNumber")
    val serialNumber: String,

    @SerializedName("houseID")
    val houseID: String,

    @SerializedName("location")
    val location: String,

    @SerializedName("settings")
    val settings: DoorPositionSensorSettings
)
