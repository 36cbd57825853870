/*
 * Holds a cancel-order reply whose data is Unit?, so only the status fields carry information.
 */
package com.brabefen.luna.model.subscription

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionCancelOrderResponse(
    override val success      : Boolean,
    override val message      : String,
    override val errorMessage : String?,
    override val statusCode   : Int,
    override val data         : Unit?,
) : OperationApiResponse<Unit>
