package com.brabefen.luna.windowactuators.model

import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorStatusType
import com.google.gson.annotations.SerializedName

/**
 * This entity should be used as LOCK-REMOTE parent data response from device API.
 * This entity uses SerializedName for network serialization.
 *
 * If you need to change this entity, please make sure to update your mapper accordingly
 */
data class WindowActuatorRemoteResponse(

    /**
     * ID for the LOCK-REMOTE.
     */
    @SerializedName("remoteID")
    var remoteId: String,

    /**
     * Hardware serial number for the REMOTE.
     */
    @SerializedName("serialNumber")
    var serialNumber: String,

    /**
     * Name of the REMOTE.
     */
    @SerializedName("remoteName")
    var remoteName: String,

    /**
     * The location of the REMOTE.
     */
    @SerializedName("location")
    var location: UniversalDeviceLocation?,

    /**
     * The currentState of the LOCK-REMOTE device.
     */
    @SerializedName("currentState")
    var currentState: WindowActuatorStatusType?,

    /**
     * Status information of the REMOTE.
     */
    @SerializedName("status")
    var status: WindowActuatorStatus?,

    /**
     * A boolean representing whether the device is BLE enabled.
     */
    @SerializedName("ble")
    val ble: Boolean? = false,

    /**
     * A boolean representing whether the device is Zigbee enabled.
     */
    @SerializedName("zigbee")
    val zigbee: Boolean? = false
)
