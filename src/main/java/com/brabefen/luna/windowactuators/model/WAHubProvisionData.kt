/*
 * Hub provisioning values that Gson reads from the pubsubChannel, ratchet and provisionKey JSON
 * fields; Parcelize lets the object travel in a Bundle.
 */
package com.brabefen.luna.windowactuators.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class WAHubProvisionData(
    @SerializedName("pubsubChannel")
    val pubSubChannel: String,

    @SerializedName("ratchet")
    val ratchet: String,

    @SerializedName("provisionKey")
    val provisionKey: String
): Parcelable
