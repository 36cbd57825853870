package com.brabefen.luna.orchestra.v1.util

/**
 * A custom view model error to allow code to be used and documented when generically using data in app layers.
 */
open class OrchestraViewModelError: OrchestraException {

    /**
     * Each constructor mirrors one in OrchestraException and only tags the code with
     * ViewModelErrorCode.
     */
    constructor(
        @ViewModelErrorCode
        errorCode: Int = UNKNOWN_ERROR,
        errorData: Any? = null
    ) : super(errorCode, errorData)

    constructor(
        msg: String,
        @ViewModelErrorCode
        errorCode: Int = UNKNOWN_ERROR,
        errorData: Any? = null
    ) : super(msg, errorCode, errorData)

    constructor(
        cause: Throwable,
        @ViewModelErrorCode
        errorCode: Int = UNKNOWN_ERROR,
        errorData: Any? = null
    ) : super(cause, errorCode, errorData)

    constructor(
        msg: String,
        cause: Throwable,
        @ViewModelErrorCode
        errorCode: Int = UNKNOWN_ERROR,
        errorData: Any? = null
    ) : super(msg, cause, errorCode, errorData)

    /**
     * SOURCE retention drops this at compile time, so error codes are never checked at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ViewModelErrorCode
}
