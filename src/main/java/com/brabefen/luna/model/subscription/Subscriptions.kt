/*
 * Holds one subscription's trade number, payer and inventory code, readable by both Gson and
 * kotlinx.serialization under the same field names.
 */
package com.brabefen.luna.model.subscription

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
class Subscriptions(
    @SerializedName("tradeNo")
    val tradeNo: String,
    @SerializedName("orderPayer")
    val orderPayer: String,
    @SerializedName("inventoryCode")
    val inventoryCode: String
)
