/*
 * Holds the details of a checkout payment as a kotlinx-serializable value; only lockId is
 * required.
 */
package com.brabefen.luna.settings.subscriptions.navigation

import kotlinx.serialization.Serializable

/**
 * tradeNo and amountType are nullable but default to empty strings, so null and the default
 * differ.
 */
@Serializable
data class CheckoutPayment(
    val lockId: String,
    val subscriptionConfigId: String = "",
    val productCode: String = "",
    val tradeNo: String? = "",
    val hasOrder: Boolean = false,
    val fromDetail: Boolean = false,
    val amount: Float = 0f,
    val amountType: String? = "",
    val inventoryCode: String = ""  //库存编码
)
