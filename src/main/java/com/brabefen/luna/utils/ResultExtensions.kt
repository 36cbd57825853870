package com.brabefen.luna.utils

import java.io.IOException
import retrofit2.HttpException

/** True for a [AuResult.Success]. */
fun AuResult<*>.isSuccessFul(): Boolean = this is AuResult.Success

val AuResult<*>.isSuccessFul: Boolean
    @JvmName("isSuccessFulResult")
    get() = isSuccessFul()

@JvmName("isSuccessFulOf")
fun isSuccessFul(result: AuResult<*>): Boolean = result.isSuccessFul()

/** True when every result of the list succeeded. */
fun List<AuResult<*>>.isAllSuccessful(): Boolean = all { it.isSuccessFul() }

@JvmName("isAllSuccessfulOf")
fun isAllSuccessful(results: List<AuResult<*>>): Boolean = results.isAllSuccessful()

/** True for a failure that comes from having no network (no connection, host unknown, timeout). */
fun isUnavailableNetwork(result: AuResult<*>): Boolean =
    (result as? AuResult.Failure)?.error is IOException

/**
 * The error to show for a failure: [Error.NetworkError] when the network failed, [Error.ServerError]
 * when the server answered with an error, [Error.UnknownError] for anything else.
 */
fun Throwable?.mapToError(): Error = when (this) {
    is IOException -> Error.NetworkError
    is HttpException -> Error.ServerError
    else -> Error.UnknownError
}

@JvmName("mapToErrorOf")
fun mapToError(error: Throwable?): Error = error.mapToError()
