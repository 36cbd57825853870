/*
 * Serializable API reply fulfilling OperationApiResponse, with status fields and a nullable list
 * of SubscriptionList items as its data.
 */
package com.brabefen.luna.model.subscription

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionResponse(
    override val success: Boolean,
    override val message: String,
    override val errorMessage: String?,
    override val statusCode: Int,
    override val data: List<SubscriptionList>?
) : OperationApiResponse<List<SubscriptionList>>
