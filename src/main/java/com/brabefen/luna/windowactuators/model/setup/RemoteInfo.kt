/*
 * Holds one remote's ID and serial number, read by Gson from "remoteID" and "serialNumber" and
 * made Parcelable through Parcelize.
 */
package com.brabefen.luna.windowactuators.model.setup

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class RemoteInfo(
    @SerializedName("remoteID") val remoteId: String,
    @SerializedName("serialNumber") val serialNumber: String,
) : Parcelable
