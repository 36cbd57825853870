/*
 * Gson request body for adding a doorbell to a house; serialNumber and name are required, and the
 * other three fields default to null.
 */
package com.brabefen.luna.model

import com.google.gson.annotations.SerializedName

data class AddDoorbellToHouseBody(
    @SerializedName("serialNumber")
    val serialNumber: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("locationID")
    val locationId: String? = null,
    @SerializedName("timezone")
    val timeZone: String? = null,
    @SerializedName("signature")
    val signature: String? = null
)
