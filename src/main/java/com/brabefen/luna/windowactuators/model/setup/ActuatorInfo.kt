/*
 * Parcelable pair of actuator ID and serial number; Gson reads the JSON key actuatorID into
 * actuatorId.
 */
package com.brabefen.luna.windowactuators.model.setup

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ActuatorInfo(
    @SerializedName("actuatorID")
    val actuatorId: String,
    @SerializedName("serialNumber")
    val serialNumber: String
) : Parcelable
