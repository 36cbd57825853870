/*
 * Holds one reset status record as Gson parses it from JSON, with both enums decoded from their
 * lowercase strings.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize lets the record pass between Android components; createdAt and updatedAt stay unparsed
 * strings, exactly as received.
 */
@Parcelize
data class FactoryResetStatusResponse(

    @SerializedName("deviceType")
    val deviceType: FactoryResetDeviceType,

    @SerializedName("serialNumber")
    val serialNumber: String,

    @SerializedName("createdAt")
    val createdAt: String,

    @SerializedName("updatedAt")
    val updatedAt: String,

    @SerializedName("status")
    val status: FactoryResetStatus

) : Parcelable
