/*
 * Holds the actuator and remote lists that Gson reads from the JSON keys "actuators" and
 * "remotes".
 */
package com.brabefen.luna.windowactuators.model.setup

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel code, so both list element types must also be Parcelable.
 */
@Parcelize
data class RegistrableDevicesInfo(
    @SerializedName("actuators") val actuators: List<ActuatorInfo>,
    @SerializedName("remotes") val remotes: List<RemoteInfo>,
) : Parcelable
