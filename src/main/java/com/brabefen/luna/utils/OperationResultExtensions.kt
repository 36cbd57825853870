/*
 * Converts network ApiResponse values into BasicOperationResult. A success response's body becomes
 * the data, while empty and error responses both go to an error factory, so an empty response is
 * reported as an error rather than a success. The second overload uses a fresh
 * SimpleOperationErrorResultFactory, which fixes the error code type to SimpleErrorResponseCode.
 */
package com.brabefen.luna.utils

import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiResponse
import com.quabevan.network.ApiSuccessResponse

fun <T : Any, EC : Any, E: Throwable> ApiResponse<T>.toOperationResult(operationErrorResultFactory: OperationErrorResultFactory<T, EC, E>): BasicOperationResult<T, EC, E> {
    return when (this) {
        is ApiEmptyResponse -> operationErrorResultFactory(this)
        is ApiSuccessResponse -> BasicOperationResult(body)
        is ApiErrorResponse -> operationErrorResultFactory(this)
    }
}

fun <T : Any> ApiResponse<T>.toOperationResult(): BasicOperationResult<T, SimpleErrorResponseCode, Throwable>  {
    val operationErrorResultFactory = SimpleOperationErrorResultFactory<T>()
    return when (this) {
        is ApiEmptyResponse -> operationErrorResultFactory(this)
        is ApiSuccessResponse -> BasicOperationResult(body)
        is ApiErrorResponse -> operationErrorResultFactory(this)
    }
}
