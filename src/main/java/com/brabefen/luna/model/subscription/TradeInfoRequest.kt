/*
 * Serializable payload carrying only a list of inventory codes, with no user id.
 */
package com.brabefen.luna.model.subscription

import kotlinx.serialization.Serializable

@Serializable
data class TradeInfoRequest(
    val inventoryCode: List<String>
)
