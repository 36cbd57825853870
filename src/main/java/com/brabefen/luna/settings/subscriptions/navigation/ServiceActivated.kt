/*
 * Serializable data class carrying a lock ID, a subscription plan name and a trade number.
 */
package com.brabefen.luna.settings.subscriptions.navigation

import kotlinx.serialization.Serializable

@Serializable
data class ServiceActivated(
    val lockId: String,
    val subscriptionPlanName: String,
    val tradeNo: String
)
