package com.brabefen.luna.alarms.deviceSettings

import com.brabefen.luna.utils.AuResult

/**
 * Runs onSuccess with the value of a successful result, or onFailure with the error of a failed
 * one. Inline, so both blocks may suspend and return from the enclosing launch.
 */
internal inline fun <T : Any> AuResult<T>.handle(onSuccess: (T) -> Unit, onFailure: (Throwable) -> Unit) {
    when (this) {
        is AuResult.Success -> onSuccess(value)
        is AuResult.Failure -> onFailure(error)
    }
}
