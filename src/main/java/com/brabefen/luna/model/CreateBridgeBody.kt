/*
 * Request body whose Kotlin names differ from its JSON keys, so Gson writes mfgBridgeID and LockID
 * instead.
 */
package com.brabefen.luna.model

import com.google.gson.annotations.SerializedName

data class CreateBridgeBody(
    @SerializedName("mfgBridgeID") val mfgBridgeId: String,
    @SerializedName("LockID") val lockId: String,
    @SerializedName("deviceModel") val deviceModel: String
)
