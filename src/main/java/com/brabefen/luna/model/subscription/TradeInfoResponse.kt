/*
 * Serializable response envelope carrying a possibly null list of TradeInfo records, with the
 * success flag, messages and status code.
 */
package com.brabefen.luna.model.subscription

import kotlinx.serialization.Serializable

@Serializable
data class TradeInfoResponse(
    override val success: Boolean,
    override val message: String,
    override val errorMessage: String?,
    override val statusCode: Int,
    override val data: List<TradeInfo>?
) : OperationApiResponse<List<TradeInfo>>
