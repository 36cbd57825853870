/*
 * Holds the outcome of an operation as either data or an error code paired with a non-null cause,
 * so callers can chain doOnError, doOnSuccess or operate, each of which runs at most one handler
 * and returns this same instance.
 */
package com.brabefen.luna.utils

class StrictOperationResult<DATA : Any, ERROR_CODE : Any, ERROR: Throwable>: OperationResult<DATA, ERROR_CODE, ERROR> {
    constructor(data: DATA): super(data, null, null)
    constructor(errorCode: ERROR_CODE, cause: ERROR): super(null, errorCode, cause)

    fun doOnError(errorHandler: (ERROR_CODE, ERROR) -> Unit): StrictOperationResult<DATA, ERROR_CODE, ERROR> {
        // The local copy of the inherited property lets the compiler smart-cast it to non-null
        // inside the check.
        val errorCode = errorCode
        if (errorCode != null) {
            errorHandler(errorCode, error!!)
        }

        return this
    }

    fun doOnSuccess(successHandler: (DATA) -> Unit): StrictOperationResult<DATA, ERROR_CODE, ERROR> {
        val data = data
        if (data != null) {
            successHandler(data)
        }

        return this
    }

    fun operate(errorHandler: (ERROR_CODE, ERROR) -> Unit, successHandler: (DATA) -> Unit): StrictOperationResult<DATA, ERROR_CODE, ERROR> {
        if (isError) {
            errorHandler(errorCode!!, error!!)
        } else {
            successHandler(data!!)
        }

        return this
    }
}
