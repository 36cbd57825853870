/*
 * Transforms or inspects an AuResult by branching on its Success or Failure case. A Failure passes
 * through map unchanged, and a Success passes through mapError unchanged.
 */
package com.brabefen.luna.orchestra.util

import com.brabefen.luna.utils.AuResult

/**
 * block receives the whole Success, not its value, and its result is wrapped in a new Success.
 */
fun <T, U> AuResult<out T>.map(block: (AuResult.Success<out T>) -> U): AuResult<U> {
    return when (this) {
        is AuResult.Failure -> this
        is AuResult.Success -> AuResult.Success(block(this))
    }
}

fun <T, U> AuResult<out T>.mapBoth(
    onSuccess: (AuResult.Success<out T>) -> U,
    onFailure: (AuResult.Failure) -> U
): U {
    return when (this) {
        is AuResult.Success -> onSuccess(this)
        is AuResult.Failure -> onFailure(this)
    }
}

fun <T, U> AuResult<out T>.mapBothValue(onSuccess: (T) -> U, onFailure: (Throwable) -> U): U {
    return when (this) {
        is AuResult.Success -> onSuccess(this.value)
        is AuResult.Failure -> onFailure(this.error)
    }
}

fun <T> AuResult<out T>.mapError(block: (AuResult.Failure) -> AuResult.Failure): AuResult<T> {
    return when (this) {
        is AuResult.Success -> this
        is AuResult.Failure -> block(this)
    }
}

/**
 * Runs block only for a Failure, then returns the same instance so calls can chain.
 */
fun <T> AuResult<out T>.onError(block: (Throwable) -> Unit): AuResult<T> {
    if (this is AuResult.Failure) {
        block.invoke(this.error)
    }

    return this
}
