/*
 * Gson-mapped request body naming a dot by ID, serial number and name, plus its associated
 * device's type and ID.
 */
package com.brabefen.luna.dot.model

import com.google.gson.annotations.SerializedName

/**
 * Gson writes dotId under "DotID" and associatedDeviceId under "associatedDeviceID".
 */
data class AddDotRequest(
    @SerializedName("DotID")
    val dotId: String,
    @SerializedName("serialNumber")
    val serialNumber: String,
    @SerializedName("dotName")
    val dotName: String,
    @SerializedName("associatedDeviceType")
    val associatedDeviceType: String,
    @SerializedName("associatedDeviceID")
    val associatedDeviceId: String
)
