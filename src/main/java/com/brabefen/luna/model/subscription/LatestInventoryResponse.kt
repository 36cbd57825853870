/*
 * Carries an inventory code, its status string and an optional trade number.
 */
package com.brabefen.luna.model.subscription

import com.google.gson.annotations.SerializedName

import kotlinx.serialization.Serializable

@Serializable
class LatestInventoryResponse(
    @SerializedName("inventoryCode") val inventoryCode: String,
    @SerializedName("status") val status: String,
    @SerializedName("tradeNo") val tradeNo: String?
)
