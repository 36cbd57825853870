package com.brabefen.luna.windowactuators.dashboard.viewmodel

import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult

/**
 * Turns a repository result into a view model result of the given operation: the value of a
 * success, or the error of a failure wrapped in a [ViewModelException] with its supplemental code.
 */
internal fun <T : Any> AuResult<T>.toViewModelResult(operationType: OperationType): ViewModelResult<T> =
    when (this) {
        is AuResult.Success -> ViewModelResult.Success(operationType, value, null)
        is AuResult.Failure -> ViewModelResult.Failure(
            ViewModelException(operationType, error, DefaultSupplementalErrorCodeMapper(error), null)
        )
    }

/**
 * Runs [transform] with the value of a success or [transformFailure] with a failure; a result still
 * processing runs neither. Inline, so both blocks may suspend where the caller can.
 */
internal inline fun <T> ViewModelResult<T>.fold(
    transform: (T) -> Unit,
    transformFailure: (ViewModelResult.Failure) -> Unit
) {
    when (this) {
        is ViewModelResult.Success -> transform(value)
        is ViewModelResult.Failure -> transformFailure(this)
        is ViewModelResult.Processing -> Unit
    }
}
