/*
 * Serializable payload of four string identifiers for a request that creates a subscription order.
 */
package com.brabefen.luna.model.subscription

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionCreateOrderRequest(
    val userId: String,
    val deviceId: String,
    val subscriptionConfigId: String,
    val inventoryCode: String
)
