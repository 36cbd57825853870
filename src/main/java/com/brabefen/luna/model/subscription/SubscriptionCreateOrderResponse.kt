/*
 * Serializable response carrying a SubscriptionCreateOrder payload with success flag, messages and
 * status code, implementing the OperationApiResponse contract; errorMessage alone may be null.
 */
package com.brabefen.luna.model.subscription

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionCreateOrderResponse(
    override val data: SubscriptionCreateOrder,
    override val success: Boolean,
    override val message: String,
    override val errorMessage: String?,
    override val statusCode: Int
) : OperationApiResponse<SubscriptionCreateOrder>
