/*
 * Gson model pairing type and vendor strings with a ConfigResponse read from the JSON "data"
 * object.
 */
package com.brabefen.luna.model.xmWifiSetup

import com.google.gson.annotations.SerializedName

data class VendorinfosResponse(

    @SerializedName("type")
    val type: String,

    @SerializedName("vendor")
    val vendor: String,

    @SerializedName("data")
    val data: ConfigResponse
)
