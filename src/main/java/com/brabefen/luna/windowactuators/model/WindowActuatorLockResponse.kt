package com.brabefen.luna.windowactuators.model

import com.google.gson.annotations.SerializedName

/**
 * This entity should be used as LOCK parent data response from device API.
 * This entity uses SerializedName for network serialization.
 *
 * If you need to change this entity, please make sure to update your mapper accordingly
 */
data class WindowActuatorLockResponse(

    /**
     * Internal ID of the LOCK device.
     */
    @SerializedName("_id")
    var id: String,

    /**
     * ID of the LOCK device used to uniquely identify the LOCK.
     */
    @SerializedName("LockID")
    var lockID: String,

    /**
     * Customer facing name for the LOCK.
     */
    @SerializedName("LockName")
    var lockName: String,

    /**
     * Hardware serial number for the device.
     */
    @SerializedName("serialNumber")
    var serialNumber: String,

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
