package com.brabefen.luna.utils

sealed class AuResult<out V> {
    data class Success<V>(val value: V) : AuResult<V>()
    /**
     * Failure carries no value; its V is the type of the result it stands for, e.g. a
     * Failure<Boolean> for a call that yields a Boolean when it succeeds.
     */
    data class Failure<out V>(val error: Throwable): AuResult<V>()
}

fun <V : Any> AuResult<V>.valueOrNull(): V? = when(this) {
    is AuResult.Success -> this.value
    is AuResult.Failure -> null
}

fun <V : Any> AuResult<V>.valueOr(default: V): V = when(this) {
    is AuResult.Success -> this.value
    is AuResult.Failure -> default
}
