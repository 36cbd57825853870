package com.brabefen.luna.utils

class ThrownOperationResult<DATA : Any>: OperationResult<DATA, Unit, Throwable> {
    constructor(data: DATA): super(data)
    /**
     * The error code is always Unit, so a non-null errorCode only marks an error; the Throwable
     * carries the details.
     */
    constructor(cause: Throwable): super(
        errorCode = Unit, // this is only used to indicate it is an error, don't look inside
        cause = cause)

    /**
     * Runs only when the error code and the cause are both set.
     */
    fun doOnError(errorHandler: (Throwable) -> Unit): ThrownOperationResult<DATA> {
        if (errorCode != null) {
            val error = error
            if (error != null) {
                errorHandler(error)
            }
        }

        return this
    }

    fun doOnSuccess(successHandler: (DATA) -> Unit): ThrownOperationResult<DATA> {
        val data = data
        if (data != null) {
            successHandler(data)
        }

        return this
    }

    fun operate(errorHandler: (Throwable) -> Unit, successHandler: (DATA) -> Unit): ThrownOperationResult<DATA> {
        if (isError) {
            // an error result must carry its error code
            errorCode!!
            errorHandler(error!!)
        } else {
            successHandler(data!!)
        }

        return this
    }
}
