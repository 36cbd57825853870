/*
 * Gson-mapped door position sensor capabilities, including nested UX capabilities.
 */
package com.brabefen.luna.doorpositionsensors.model

import com.google.gson.annotations.SerializedName

/**
 * The empty chipset default only applies when Kotlin code builds this directly. The class has no
 * no-arg constructor, so Gson deserialization skips it.
 */
data class DoorPositionSensorCapabilitiesResponse(

    @field:SerializedName("chipset")
    val chipset: ArrayList<String> = ArrayList(),

    @field:SerializedName("supportsBluetoothMTUExchange")
    val supportsBluetoothMTUExchange: Boolean,

    @field:SerializedName("disableBatteryAlert")
    val disableBatteryAlert: Boolean,

    @field:SerializedName("uxCapabilities")
    val uxCapabilities: DoorPositionSensorUxCapabilitiesResponse
)
