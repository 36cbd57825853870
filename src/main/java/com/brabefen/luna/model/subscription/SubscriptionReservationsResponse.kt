/*
 * Carries one inventory code, serialized under its property name, inventoryCode.
 */
package com.brabefen.luna.model.subscription

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionReservationsResponse(
    val inventoryCode: String,
)
