/*
 * Holds a house ID and serial number with their list of products; Gson maps the JSON keys houseID,
 * serialNumber and products onto these fields.
 */
package com.brabefen.luna.model.subscription

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionProducts(
    @SerializedName("houseID")
    val houseId: String,
    @SerializedName("serialNumber")
    val serialNumber: String,
    @SerializedName("products")
    val products: List<Products>,
)
