package com.brabefen.luna.alarms.ota

import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException

/**
 * Runs onSuccess with the value of a successful repository result. A failed one becomes a failed
 * Result carrying a ViewModelException of the operation, for the caller's onFailure.
 */
internal inline fun <T : Any> AuResult<T>.viewModelResult(
    operation: OperationType = OperationType.EVENT,
    onSuccess: (T) -> Unit
): Result<Unit> =
    when (this) {
        is AuResult.Success -> {
            onSuccess(value)
            Result.success(Unit)
        }
        is AuResult.Failure -> Result.failure(
            ViewModelException(operation, error, DefaultSupplementalErrorCodeMapper(error))
        )
    }
