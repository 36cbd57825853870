/*
 * Carries a payment call's result: success flag, messages, status code and optional WeChatPayData
 * payload.
 */
package com.brabefen.luna.model.subscription

import kotlinx.serialization.Serializable

@Serializable
data class WeChatPayResponse(
    override val success: Boolean,
    override val message: String,
    override val errorMessage: String?,
    override val statusCode: Int,
    override val data: WeChatPayData?
): OperationApiResponse<WeChatPayData>
