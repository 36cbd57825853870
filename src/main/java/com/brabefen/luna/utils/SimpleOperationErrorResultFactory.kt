package com.brabefen.luna.utils

import com.quabevan.util.orDefault

/**
 * A basic version of [CustomOperationErrorResultFactory] that provides default errors
 * for empty and failed API responses for [T].
 */
class SimpleOperationErrorResultFactory<T : Any> : CustomOperationErrorResultFactory<T, SimpleErrorResponseCode, Throwable>(
    onEmptyResponse = { SimpleErrorResponseCode.EMPTY to NullPointerException("Received an empty response") },
    onErrorResponse = {
        SimpleErrorResponseCode.ERROR to it.error.orDefault(it.errorBody?.string()
            ?: "{}")
    }
)
