/*
 * Wraps repository failures as an OrchestraViewModelError whose constructors pass the message,
 * cause, code and payload straight to the parent. Codes default to 0 and the payload to null.
 */
package com.brabefen.luna.orchestra.v1.repository

import com.brabefen.luna.orchestra.v1.util.OrchestraViewModelError
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class OrchestraRepositoryError : OrchestraViewModelError {

    constructor(@RepositoryErrorCode errorCode: Int = 0, errorData: Any? = null) : super(errorCode, errorData)
    constructor(msg: String, @RepositoryErrorCode errorCode: Int = 0, errorData: Any? = null) :
            super(msg, errorCode, errorData)

    constructor(cause: Throwable, @RepositoryErrorCode errorCode: Int = 0, errorData: Any? = null) :
            super(cause, errorCode, errorData)

    constructor(msg: String, cause: Throwable, @RepositoryErrorCode errorCode: Int = 0, errorData: Any? = null) :
            super(msg, cause, errorCode, errorData)

    /**
     * Because it has source retention, this annotation only marks the code parameters and is gone
     * at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class RepositoryErrorCode

}
