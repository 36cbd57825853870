/*
 * One device entry in an associate payload; only the serial number is required, while location and
 * name may be null.
 */
package com.brabefen.luna.windowactuators.model

import com.google.gson.annotations.SerializedName

data class WAAssociatePayloadDevice(
    @SerializedName("serialNumber")
    val serialNumber: String,

    @SerializedName("locationID")
    val locationId: String?,

    @SerializedName("deviceName")
    val deviceName: String?
)
