/*
 * Serializable value holding a lock id, an inventory code and a nullable trade number that
 * defaults to empty when omitted.
 */
package com.brabefen.luna.settings.subscriptions.navigation

import kotlinx.serialization.Serializable

@Serializable
data class VsSubscriptionDetails(
    val lockId: String,
    val tradeNo: String? = "",
    val inventoryCode: String
)
