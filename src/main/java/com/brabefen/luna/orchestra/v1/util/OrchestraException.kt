package com.brabefen.luna.orchestra.v1.util

/**
 * A generic exception class within the Orchestra library, carrying an error code and optional error data.
 * It is open so that more specific errors can extend it.
 */
open class OrchestraException : RuntimeException {

    /**
     * A free-form error code describing the failure.
     */
    val errorCode: Int
    val errorData: Any?

    constructor(errorCode: Int = UNKNOWN_ERROR, errorData: Any? = null) : super() {
        this.errorCode = errorCode
        this.errorData = errorData
    }
    constructor(msg: String, errorCode: Int = UNKNOWN_ERROR, errorData: Any? = null) : super(msg) {
        this.errorCode = errorCode
        this.errorData = errorData
    }
    constructor(cause: Throwable, errorCode: Int = UNKNOWN_ERROR, errorData: Any? = null) : super(cause) {
        this.errorCode = errorCode
        this.errorData = errorData
    }
    constructor(msg: String, cause: Throwable, errorCode: Int = UNKNOWN_ERROR, errorData: Any? = null) : super(msg, cause) {
        this.errorCode = errorCode
        this.errorData = errorData
    }

    /**
     * destructuring support
     */
    operator fun component1(): Int = this.errorCode
    operator fun component2(): Any? = this.errorData
    /**
     * This allows val (code, data, cause) = e. The cause is null when the exception was built
     * without one.
     */
    operator fun component3(): Throwable? = cause

    companion object {
        const val UNKNOWN_ERROR = 0
    }
}
