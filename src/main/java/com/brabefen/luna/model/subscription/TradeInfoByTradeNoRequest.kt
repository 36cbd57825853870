/*
 * Serializable payload pairing a list of trade numbers with one user id.
 */
package com.brabefen.luna.model.subscription

import kotlinx.serialization.Serializable

@Serializable
data class TradeInfoByTradeNoRequest(
    val tradeNo: List<String>,
    val userId: String
)
