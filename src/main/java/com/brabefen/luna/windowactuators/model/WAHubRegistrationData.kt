/*
 * Hub registration values: the same three provisioning fields plus systemID and hubID. Gson uses
 * the annotated JSON names, so renaming a Kotlin property keeps the JSON format unchanged.
 */
package com.brabefen.luna.windowactuators.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class WAHubRegistrationData(
    @SerializedName("systemID")
    val systemId: String,

    @SerializedName("hubID")
    val hubId: String,

    @SerializedName("pubsubChannel")
    val pubSubChannel: String,

    @SerializedName("ratchet")
    val ratchet: String,

    @SerializedName("provisionKey")
    val provisionKey: String
): Parcelable
