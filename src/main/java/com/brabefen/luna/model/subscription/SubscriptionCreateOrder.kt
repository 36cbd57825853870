/*
 * Models a created subscription order; every field, amount included, is nullable.
 */
package com.brabefen.luna.model.subscription

import com.google.gson.annotations.SerializedName

import kotlinx.serialization.Serializable

/**
 * SerializedName keys match property names, so Gson and kotlinx serialization read identical JSON
 * keys.
 */
@Serializable
data class SubscriptionCreateOrder (
    @SerializedName("id")
    val id: String?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("tradeNo")
    val tradeNo: String?,

    @SerializedName("amount")
    val amount: Float?,

    @SerializedName("amountType")
    val amountType: String?
)
