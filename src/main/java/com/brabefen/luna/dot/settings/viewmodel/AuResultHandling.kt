package com.brabefen.luna.dot.settings.viewmodel

import com.brabefen.luna.utils.AuResult

/**
 * Runs [success] with the value of a Success, or [failure] with the error of a Failure.
 */
internal inline fun <V> AuResult<V>.handleSuccessOrFailure(
    success: (V) -> Unit,
    failure: (Throwable) -> Unit
) {
    when (this) {
        is AuResult.Success -> success(value)
        is AuResult.Failure -> failure(error)
    }
}
