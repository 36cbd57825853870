package com.brabefen.luna.utils.viewmodel

/**
 * <P>View model error information that is represented in a [ViewModelResult.Failure] instance.</P>
 * @see [ViewModelResult.Failure]
 * @see [ViewModelException]
 */
sealed interface ViewModelErrorInfo : ViewModelResultInfo {
    /**
     * Associated view model's error that indicates the status of the view model. [ViewModelException] contains
     * additional detail to assist in exception handling.
     */
    val error: ViewModelException

    /**
     * Supplemental error code that defines the application specific reason for the [error].
     */
    val suplErrCode: Int

    /**
     * Generic error message that describes the nature of the [ViewModelResult.Failure].
     */
    val message: String?

    /**
     * Root cause exception which may be used to further understand the root cause of the error represented by the
     * [error].
     */
    val cause: Throwable?
}
