/*
 * Maps a non-success API response to an operation result through one of two caller-supplied
 * lambdas, each giving an optional error code and a throwable.
 */
package com.brabefen.luna.utils

import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiResponse
import com.quabevan.network.ApiSuccessResponse

open class CustomOperationErrorResultFactory<T : Any, EC : Any, E : Throwable>(
    private val onEmptyResponse: () -> Pair<EC?, E>,
    private val onErrorResponse: (ApiErrorResponse<*>) -> Pair<EC?, E>
) : OperationErrorResultFactory<T, EC, E> {

    override fun invoke(apiResponse: ApiResponse<*>): BasicOperationResult<T, EC, E> {
        // Success responses are rejected with IllegalArgumentException, so callers must pass only
        // error or empty responses.
        return when (apiResponse) {
            is ApiErrorResponse -> onErrorResponse(apiResponse).let {
                // The pair's possibly null code and its throwable go into the result unchanged.
                BasicOperationResult(
                    it.first,
                    it.second
                )
            }
            is ApiEmptyResponse -> onEmptyResponse().let {
                BasicOperationResult(
                    it.first,
                    it.second
                )
            }
            is ApiSuccessResponse -> throw IllegalArgumentException("Did not receive an error response.")
        }
    }
}
