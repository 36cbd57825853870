package com.brabefen.luna.utils

sealed class AuResult<out V> {
    data class Success<V>(val value: V) : AuResult<V>()
    /**
     * Failure carries no value, so it stands for a failed result of any type and can be
     * returned as is from a call that yields another type.
     */
    data class Failure(val error: Throwable): AuResult<Nothing>()
}

fun <V> AuResult<V>.valueOrNull(): V? = when(this) {
    is AuResult.Success -> this.value
    is AuResult.Failure -> null
}

fun <V : Any> AuResult<V>.valueOr(default: V): V = when(this) {
    is AuResult.Success -> this.value
    is AuResult.Failure -> default
}
