/*
 * Wraps a suspending block that yields an AuResult as an RxJava Single, which emits a Success
 * value or errors with a Failure's error.
 */
package com.brabefen.luna.repository.util

import com.brabefen.luna.utils.AuResult

import io.reactivex.Single

import kotlinx.coroutines.rx2.rxSingle

fun <T : Any> rxSingleResult(block: suspend () -> AuResult<T>): Single<T> =
    rxSingle {
        when (val result = block()) {
            is AuResult.Failure -> throw result.error
            is AuResult.Success -> result.value
        }
    }
