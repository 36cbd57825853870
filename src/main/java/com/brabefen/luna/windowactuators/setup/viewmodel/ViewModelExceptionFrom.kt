package com.brabefen.luna.windowactuators.setup.viewmodel

import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult

/**
 * Runs [block] as one event: its value comes back as a success, an exception it throws as a
 * failure whose [ViewModelException] carries the exception and its supplemental code.
 */
internal inline fun <T> ViewModelException.Companion.from(block: () -> T): ViewModelResult<T> =
    try {
        ViewModelResult.Success(OperationType.EVENT, block(), null)
    } catch (e: Exception) {
        ViewModelResult.Failure(
            ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e), null)
        )
    }

/**
 * Hands the value of a successful [result] to [onSuccess], or its error, wrapped in an event's
 * [ViewModelException] with its supplemental code, to [onFailure]. Inline, so both blocks may
 * suspend or return from the caller's coroutine.
 */
internal inline fun <T : Any> ViewModelException.Companion.handle(
    result: AuResult<T>,
    onSuccess: (T) -> Unit,
    onFailure: (ViewModelException) -> Unit
) {
    when (result) {
        is AuResult.Success -> onSuccess(result.value)
        is AuResult.Failure -> onFailure(
            ViewModelException(OperationType.EVENT, result.error, DefaultSupplementalErrorCodeMapper(result.error), null)
        )
    }
}
