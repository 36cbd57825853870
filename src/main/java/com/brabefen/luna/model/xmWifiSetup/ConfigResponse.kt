/*
 * Gson model whose four string properties each bind to the JSON field of the same name.
 */
package com.brabefen.luna.model.xmWifiSetup

import com.google.gson.annotations.SerializedName

/**
 * Nested under the "data" field of VendorinfosResponse.
 */
data class ConfigResponse(

    @SerializedName("key")
    val key: String,

    @SerializedName("secret")
    val secret: String,

    @SerializedName("host")
    val host: String,

    @SerializedName("address")
    val address: String
)
