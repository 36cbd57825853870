/*
 * Gson-mapped record of a dot, with its own "_id" plus the dot's ID, serial number, name and
 * associated device.
 */
package com.brabefen.luna.dot.model

import com.brabefen.luna.ui.settings.accessManagement.model.ResourceType
import com.google.gson.annotations.SerializedName

/**
 * associatedDeviceType is read as a ResourceType here, while AddDotRequest sends it as a String.
 */
data class DotData(
    @SerializedName("_id") val id: String,
    @SerializedName("DotID") val dotId: String,
    @SerializedName("serialNumber") val serialNumber: String,
    @SerializedName("dotName") val dotName: String,
    @SerializedName("associatedDeviceType") val associatedDeviceType: ResourceType,
    @SerializedName("associatedDeviceID") val associatedDeviceId: String
)
