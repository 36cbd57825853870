/*
 * Holds an operation's outcome as either non-null data or a non-null error code with an optional
 * Throwable, plus helpers that branch on which one is set. The init block enforces that exactly
 * one of data and errorCode is present, and isSuccess and isError depend only on data. Callers can
 * extract a value, map both cases to one type with transform, or run side effects and get the same
 * instance back for chaining.
 */
package com.brabefen.luna.utils

import kotlin.PublishedApi

/**
 * Exactly one of data and errorCode is non-null. The public error constructor also requires a
 * cause, but the protected constructor allows a null error.
 */
sealed class OperationResult<out DATA : Any, out ERROR_CODE : Any, out ERROR : Throwable> protected constructor(
    val data: DATA?,
    val errorCode: ERROR_CODE?,
    val error: ERROR?
) {
    /**
     * Rejects results where both are set or both are null. For example, data=5 with errorCode=null
     * passes, while data=null with errorCode=null throws IllegalAccessError. Only the protected
     * constructor can reach the failing cases, because the public ones set one side to null and
     * require the other to be non-null.
     */
    init {
        if ((data != null && errorCode != null) || (data == null && errorCode == null))
            throw IllegalAccessError("Illegal usage of the internal constructor")
    }

    constructor(data: DATA) : this(data = data, errorCode = null, error = null)

    constructor(errorCode: ERROR_CODE, cause: ERROR) : this(
        data = null,
        errorCode = errorCode,
        error = cause
    )

    val isSuccess: Boolean
        get() = data != null

    val isError: Boolean
        get() = !isSuccess

    /**
     * Throws NullPointerException on an error result; requireValue or value handle that case
     * instead.
     */
    fun requireSuccess(): DATA {
        return data!!
    }

    /**
     * With the default handler, an error result throws IllegalStateException carrying the code,
     * the Throwable's message and the Throwable as its cause; a custom handler can return a
     * fallback DATA instead.
     */
    inline fun requireValue(errorHandler: (errorCode: ERROR_CODE, error: ERROR?) -> @UnsafeVariance DATA = { errorCode, error ->
        throw IllegalStateException("Error Code=$errorCode, errorMsg=${error?.message}", error)
    }): DATA {
        return (if (isError) errorHandler(errorCode!!, error) else data)!!
    }

    /**
     * Returns null for an error result unless the handler supplies a substitute.
     */
    fun value(errorHandler: (errorCode: ERROR_CODE, error: ERROR?) -> @UnsafeVariance DATA? = { _, _ -> null }): DATA? {
        return if (isError) {
            errorHandler(errorCode!!, error)
        } else {
            data
        }
    }

    inline fun <R> transform(
        errorHandlerResult: (errorCode: ERROR_CODE, error: ERROR?) -> R,
        successHandlerResult: (data: DATA) -> R
    ): R {
        return if (isError) {
            errorHandlerResult(errorCode!!, error)
        } else {
            successHandlerResult(data!!)
        }
    }

    fun baseDoOnError(errorHandler: (ERROR_CODE, ERROR?) -> Unit): OperationResult<DATA, ERROR_CODE, ERROR> {
        return if (errorCode != null) {
            errorHandler(errorCode, error)
            this
        } else {
            this
        }
    }

    fun baseDoOnSuccess(successHandler: (DATA) -> Unit): OperationResult<DATA, ERROR_CODE, ERROR> {
        return if (data != null) {
            successHandler(data)
            this
        } else {
            this
        }
    }

    fun baseOperate(
        errorHandler: (ERROR_CODE, ERROR?) -> Unit,
        successHandler: (DATA) -> Unit
    ): OperationResult<DATA, ERROR_CODE, ERROR> = operateInternal(errorHandler, successHandler)

    /**
     * The caller picks T and the cast is unchecked, so asking for a subclass this instance is not
     * fails with ClassCastException where the result is used.
     */
    @PublishedApi
    internal inline fun <T : OperationResult<@UnsafeVariance DATA, @UnsafeVariance ERROR_CODE, @UnsafeVariance ERROR>> doOnErrorInternal(
        errorHandler: (ERROR_CODE, ERROR?) -> Unit
    ): T {
        if (errorCode != null) {
            errorHandler(errorCode, error)
        }
        @Suppress("UNCHECKED_CAST")
        return this as T
    }

    @PublishedApi
    internal inline fun <T : OperationResult<@UnsafeVariance DATA, @UnsafeVariance ERROR_CODE, @UnsafeVariance ERROR>> doOnSuccessInternal(
        successHandler: (DATA) -> Unit
    ): T {
        if (data != null) {
            successHandler(data)
        }
        @Suppress("UNCHECKED_CAST")
        return this as T
    }

    @PublishedApi
    internal inline fun <T : OperationResult<@UnsafeVariance DATA, @UnsafeVariance ERROR_CODE, @UnsafeVariance ERROR>> operateInternal(
        errorHandler: (ERROR_CODE, ERROR?) -> Unit,
        successHandler: (DATA) -> Unit
    ): T {
        if (isError) {
            errorHandler(errorCode!!, error)
        } else {
            successHandler(data!!)
        }
        @Suppress("UNCHECKED_CAST")
        return this as T
    }
}
