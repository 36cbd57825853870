package com.brabefen.luna.windowactuators.setup.viewmodel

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
