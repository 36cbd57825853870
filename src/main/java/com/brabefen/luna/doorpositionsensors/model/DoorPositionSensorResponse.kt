/*
 * Gson model for one door position sensor record: the JSON key "_id" fills doorPositionSensorId,
 * while settings and batteryInfo are parsed into nested objects of their own types.
 */
package com.brabefen.luna.doorpositionsensors.model

import com.google.gson.annotations.SerializedName

/**
 * Only currentFirmwareVersion is declared nullable, but Gson sets fields reflectively, so a
 * missing non-null key can still arrive as null.
 */
data class DoorPositionSensorResponse(
    @SerializedName("_id") val doorPositionSensorId: String,
    @SerializedName("serialNumber") val serialNumber: String,
    @SerializedName("lockID") val lockID: String,
    @SerializedName("houseID") val houseID: String,
    @SerializedName("location") val location: String,
    @SerializedName("settings") val settings: DoorPositionSensorSettings,
    @SerializedName("batteryInfo") val batteryInfo: DoorPositionSensorBatteryInfoResponse,
    @SerializedName("currentFirmwareVersion") val currentFirmwareVersion: String?,
    @SerializedName("batteryRaw") val batteryRaw: Int
)
