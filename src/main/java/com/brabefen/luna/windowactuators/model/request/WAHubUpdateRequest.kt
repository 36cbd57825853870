/*
 * Gson request body for renaming a hub, remote or actuator, or changing its location. Every field
 * defaults to null, so a caller can pass only the ones it changes.
 */
package com.brabefen.luna.windowactuators.model.request

import com.google.gson.annotations.SerializedName

data class WAHubUpdateRequest(
    @SerializedName("hubName")
    val hubName: String? = null,
    @SerializedName("remoteName")
    val remoteName: String? = null,
    @SerializedName("actuatorName")
    val actuatorName: String? = null,
    @SerializedName("locationID")
    val locationId: String? = null
)
