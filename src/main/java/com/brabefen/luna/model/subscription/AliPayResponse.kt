/*
 * Response type whose nullable AliPayData payload sits beside status fields, all overriding the
 * OperationApiResponse contract for serialization.
 */
package com.brabefen.luna.model.subscription

import kotlinx.serialization.Serializable

@Serializable
data class AliPayResponse(
    override val success: Boolean,
    override val message: String,
    override val errorMessage: String?,
    override val statusCode: Int,
    override val data: AliPayData?
) : OperationApiResponse<AliPayData>
