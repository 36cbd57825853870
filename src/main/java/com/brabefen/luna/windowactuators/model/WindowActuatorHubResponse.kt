package com.brabefen.luna.windowactuators.model

import androidx.compose.runtime.internal.StabilityInferred
import com.brabefen.luna.model.UniversalDeviceLocation
import com.google.gson.annotations.SerializedName

/**
 * The false defaults on ble and zigbee apply only when Kotlin code builds this. Gson bypasses the
 * constructor, so absent keys arrive as null, even for non-null fields.
 */
@StabilityInferred(parameters = 0)
data class WindowActuatorHubResponse(

    //Id of hub
    @SerializedName(value = "hubID") var hubId: String,

    //Serial number of hub
    @SerializedName(value = "serialNumber") var serialNumber: String,

    //Name of hub
    @SerializedName(value = "hubName") var hubName: String,

    //Location of hub
    @SerializedName(value = "location") var location: UniversalDeviceLocation?,

    //status of hub
    @SerializedName(value = "status") val status: WindowActuatorStatus?,

    @SerializedName(value = "ble") val ble: Boolean? = false,

    @SerializedName(value = "zigbee") val zigbee: Boolean? = false
)
