/*
 * Two-case result: Success holds a value, Failure holds a Throwable.
 */
package com.quabevan.network

sealed class AuResult<out V> {
    data class Success<V>(val value: V) : AuResult<V>()
    data class Failure(val error: Throwable) : AuResult<Nothing>()
}
