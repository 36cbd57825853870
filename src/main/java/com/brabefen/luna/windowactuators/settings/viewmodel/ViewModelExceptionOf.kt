package com.brabefen.luna.windowactuators.settings.viewmodel

import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult

/**
 * Hands the value of a successful [result] to [onSuccess] and gives back a success of the
 * [operationType]; a failure, or an exception thrown by [onSuccess], comes back as a failure whose
 * [ViewModelException] carries the code [suplErrMapper] gives for the error.
 */
internal inline fun <T : Any> ViewModelException.Companion.of(
    operationType: OperationType,
    result: AuResult<T>,
    suplErrMapper: (Throwable) -> Int,
    onSuccess: (T) -> Unit
): ViewModelResult<Unit> =
    try {
        when (result) {
            is AuResult.Success -> {
                onSuccess(result.value)
                ViewModelResult.Success(operationType, Unit, null)
            }
            is AuResult.Failure -> ViewModelResult.Failure(
                ViewModelException(operationType, result.error, suplErrMapper(result.error), null)
            )
        }
    } catch (e: Exception) {
        ViewModelResult.Failure(ViewModelException(operationType, e, suplErrMapper(e), null))
    }

/**
 * Runs [block] with the exception of a failed result; a success or a result still processing runs
 * nothing. Gives back the result, so calls can be chained.
 */
internal inline fun <T> ViewModelResult<T>.onFailure(block: (ViewModelException) -> Unit): ViewModelResult<T> {
    if (this is ViewModelResult.Failure) {
        block(error)
    }
    return this
}
