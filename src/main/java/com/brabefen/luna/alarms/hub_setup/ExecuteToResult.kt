package com.brabefen.luna.alarms.hub_setup

import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs a repository call and hands its outcome back as a Result: the value on success, or a
 * ViewModelException of the given operation, with the mapper's supplemental code, wrapping the
 * call's error or what it threw.
 */
internal suspend inline fun <T : Any> ViewModelException.Companion.executeToResult(
    operation: OperationType,
    mapper: (Throwable) -> Int,
    block: () -> AuResult<T>
): Result<T> =
    try {
        when (val result = block()) {
            is AuResult.Success -> Result.success(result.value)
            is AuResult.Failure -> Result.failure(ViewModelException(operation, result.error, mapper(result.error)))
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(ViewModelException(operation, e, mapper(e)))
    }
