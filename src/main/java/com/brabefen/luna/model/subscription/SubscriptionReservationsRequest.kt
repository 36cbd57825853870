/*
 * Carries a house ID, serial number and one product code; with Gson, houseId is read and written
 * under the JSON key houseID.
 */
package com.brabefen.luna.model.subscription

import com.google.gson.annotations.SerializedName

data class SubscriptionReservationsRequest(
    @SerializedName("houseID")
    val houseId: String,
    @SerializedName("serialNumber")
    val serialNumber: String,
    @SerializedName("productCode")
    val productCode: String,
)
