/*
 * Gson request body pairing one device type string with the list of devices to associate.
 */
package com.brabefen.luna.windowactuators.model

import com.google.gson.annotations.SerializedName

data class WAAssociatePayload(
    @SerializedName("deviceType")
    val deviceType: String,

    @SerializedName("devices")
    val devices: List<WAAssociatePayloadDevice>
)
