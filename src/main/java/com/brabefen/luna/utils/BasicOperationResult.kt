/*
 * Holds either data or an error code plus optional cause; each handler returns this instance, so
 * calls chain.
 */
package com.brabefen.luna.utils

class BasicOperationResult<DATA : Any, ERROR_CODE : Any, ERROR: Throwable>: OperationResult<DATA, ERROR_CODE, ERROR> {

    constructor(data: DATA) : super(data, null, null)
    constructor(errorCode: ERROR_CODE?, cause: ERROR?) : super(null, errorCode, cause)

    fun doOnError(errorHandler: (ERROR_CODE, ERROR?) -> Unit): BasicOperationResult<DATA, ERROR_CODE, ERROR> {
        // A result built with a null code but a cause skips this handler.
        errorCode?.let { errorHandler(it, error) }
        return this
    }

    fun doOnSuccess(successHandler: (DATA) -> Unit): BasicOperationResult<DATA, ERROR_CODE, ERROR> {
        data?.let(successHandler)
        return this
    }

    fun operate(errorHandler: (ERROR_CODE, ERROR?) -> Unit, successHandler: (DATA) -> Unit): BasicOperationResult<DATA, ERROR_CODE, ERROR> {
        // Expects a non-null errorCode when isError is true and non-null data otherwise; either !!
        // throws NullPointerException.
        if (isError) {
            val errCode = errorCode!!
            errorHandler(errCode, error)
        } else if(!isError) {
            val successData = data!!
            successHandler(successData)
        }
        return this
    }
}
