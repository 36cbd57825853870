/*
 * Gson request body that registers a hub by serial number and device token; the location ID may be
 * null.
 */
package com.brabefen.luna.windowactuators.model.request

import com.google.gson.annotations.SerializedName

data class WAHubRegistrationRequest(
    @SerializedName("serialNumber")
    val serialNumber: String,
    @SerializedName("locationID")
    val locationId: String?,
    @SerializedName("deviceToken")
    val deviceToken: String
)
