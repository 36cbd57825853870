/*
 * Gson fills the actuator and remote counts from JSON, and Parcelize lets them travel in an
 * Android Parcel.
 */
package com.brabefen.luna.windowactuators.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class WindowActuatorHubCapabilitiesDeviceSupportedResponse(
    @SerializedName("actuator")
    val actuator: Int,
    @SerializedName("remote")
    val remote: Int
) : Parcelable
