/*
 * Common shape of an API reply: a success flag, optional typed data, error details and a status
 * code.
 */
package com.brabefen.luna.model.subscription

import kotlinx.serialization.Serializable

@Serializable
sealed interface OperationApiResponse<R> {
    val success: Boolean
    val data: R?
    val errorMessage: String?
    val statusCode: Int
    val message: String
}
