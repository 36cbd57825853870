package com.brabefen.luna.utils

sealed class AuResult<out V> {
    data class Success<V>(val value: V) : AuResult<V>()
    /**
     * Failure carries no value, so through covariance it is a result of any V type.
     */
    data class Failure<E:Throwable>(val error: E): AuResult<Nothing>()
}

fun <V : Any> AuResult<V>.valueOrNull(): V? = when(this) {
    is AuResult.Success -> this.value
    is AuResult.Failure -> null
}

fun <V : Any> AuResult<V>.valueOr(default: V): V = when(this) {
    is AuResult.Success -> this.value
    is AuResult.Failure -> default
}
