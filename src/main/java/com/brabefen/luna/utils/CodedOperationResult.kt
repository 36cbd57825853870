/*
 * Holds either data or an error code with no cause; each handler returns this instance so calls
 * chain.
 */
package com.brabefen.luna.utils

class CodedOperationResult<DATA : Any, ERROR_CODE : Any>: OperationResult<DATA,ERROR_CODE, Throwable> {
    constructor(data: DATA) : super(data)
    // The extra parameter keeps this constructor's JVM signature apart from the data one.
    constructor(errorCode: ERROR_CODE, unit: Unit = Unit): super(null, errorCode, null)

    /**
     * Invokes the handler only if errorCode is non-null; otherwise nothing runs.
     */
    fun doOnError(errorHandler: (ERROR_CODE) -> Unit): CodedOperationResult<DATA,ERROR_CODE> {
        errorCode?.let { errorHandler(it) }
        return this
    }

    fun doOnSuccess(successHandler: (DATA) -> Unit): CodedOperationResult<DATA,ERROR_CODE> {
        data?.let(successHandler)
        return this
    }

    /**
     * Relies on errorCode being non-null when isError is true and data being non-null otherwise,
     * else !! throws NullPointerException.
     */
    fun operate(errorHandler: (ERROR_CODE) -> Unit, successHandler: (DATA) -> Unit): CodedOperationResult<DATA,ERROR_CODE> {
        if (isError) {
            val errCode = errorCode!!
            errorHandler(errCode)
        } else if (!isError) {
            val successData = data!!
            successHandler(successData)
        }
        return this
    }
}
