package com.brabefen.luna.utils.viewmodel

import com.brabefen.luna.utils.AuResult
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiResponse
import com.quabevan.network.ApiSuccessResponse
import org.slf4j.LoggerFactory

/**
 * Exception carried inside a ViewModelResult.Failure. Every constructor sets operationType,
 * suplErrCode and tag. The message comes from explicit text, or from the cause, or else from
 * buildErrorMessage.
 */
class ViewModelException : RuntimeException, ViewModelErrorInfo {

    /**
     * Returns the exception itself, so a consumer that holds only ViewModelErrorInfo can still
     * rethrow it or walk its cause chain.
     */
    override val error: ViewModelException
        get() =
            this

    override val operationType: OperationType

    /**
     * Is 0 whenever no code is passed. The converters below always fill it from a mapper instead.
     */
    override val suplErrCode: Int


    /**
     * Used only for identifying the use case for which communicating with the remote source had errors.
     *
     * Must be the same tag used in the [ViewModelResult] creation.
     */
    override val tag: Any?


    constructor(operationType: OperationType,
                suplErrCode: Int = 0,
                tag: Any? = null) : super(buildErrorMessage(operationType, suplErrCode)) {
        // This form takes no text, so the message is always buildErrorMessage. With the default
        // code it ends in "suplErr=0".
        this.operationType = operationType
        this.suplErrCode = suplErrCode
        this.tag = tag
    }


    /**
     * A null msg falls back to buildErrorMessage. A literal null as second argument fits both
     * String? and Throwable?, so it matches several constructors and the call is ambiguous. Name
     * the argument in that case.
     */
    constructor(operationType: OperationType,
                msg: String?,
                suplErrCode: Int = 0,
                tag: Any? = null) : super(msg ?: buildErrorMessage(operationType, suplErrCode)) {
        this.operationType = operationType
        this.suplErrCode = suplErrCode
        this.tag = tag
    }


    /**
     * Same message rule as the constructor above. The cause is attached only as the exception's
     * cause and never supplies the text.
     */
    constructor(operationType: OperationType,
                msg: String?,
                /**
                 * Not the `cause` per se, more like the "expected cause".
                 * It allows identification of the main error origin.
                 */
                cause: Throwable? = null,
                suplErrCode: Int = 0,
                tag: Any? = null) : super(msg ?: buildErrorMessage(operationType, suplErrCode), cause) {
        this.operationType = operationType
        this.suplErrCode = suplErrCode
        this.tag = tag
    }


    /**
     * The message is copied from the cause. If the cause is null or its message is null,
     * buildErrorMessage is used instead. The converters below use this form, so a wrapped error
     * keeps its original text.
     */
    constructor(operationType: OperationType,
                cause: Throwable? = null,
                suplErrCode: Int = 0,
                tag: Any? = null) : super(cause?.message ?: buildErrorMessage(operationType, suplErrCode), cause) {
        this.operationType = operationType
        this.suplErrCode = suplErrCode
        this.tag = tag
    }


    /**
     * The converters are extension functions declared in the companion. Callers need them imported
     * or in scope to use them on ApiResponse or AuResult.
     */
    companion object {

        /**
         * Runs operation and hands its value to successHandler, or its error, wrapped as an EVENT
         * [ViewModelException] with the error as cause, to failureHandler.
         */
        suspend inline fun <T> vmTryResult(
            operation: suspend () -> AuResult<T>,
            successHandler: (T) -> Unit,
            failureHandler: (ViewModelException) -> Unit
        ) {
            when (val result = operation()) {
                is AuResult.Success -> successHandler(result.value)
                is AuResult.Failure -> failureHandler(ViewModelException(OperationType.EVENT, cause = result.error))
            }
        }

        /**
         * Only formats text. The code is printed in decimal, so code 5 gives a message ending in
         * "suplErr=5".
         */
        fun buildErrorMessage(
            operationType: OperationType,
            supplErrCode: Int
        ) =
            "Operation error: opType=$operationType, suplErr=$supplErrCode"


        /**
         * Creates a [ViewModelException] when the event was not triggered because a pre-condition for it was not satisfied.
         *
         * @param msg The message detailing what pre-condition was not met.
         *
         * @param tag Should be the same object used in [ViewModelResult.Success.tag] or [ViewModelResult.Failure.tag].
         */
        fun eventOperationNotAllowed(msg: String? = null,
                                     tag: Any? = null): ViewModelException {
            // Goes through the cause-only constructor. The message is therefore msg, or "Operation
            // not allowed" when msg is null, and the IllegalStateException becomes the cause. The
            // supplemental code is always 5 here, whatever the caller passes.
            return ViewModelException(OperationType.EVENT,
                IllegalStateException(msg ?: "Operation not allowed"),
                5,
                tag)
        }


        // ##################################
        // ################################## 1st LEVEL OF EXTENSION METHODS (CONVERT FROM `ApiResponse`)
        // ##################################


        /**
         * Builds a [ViewModelResult.Success] (with `domain` type SUCCESS content) or a [ViewModelResult.Failure] (with
         * a [ViewModelException]) depending if the [ApiResponse] is a [ApiEmptyResponse] / [ApiErrorResponse] or if
         * the [ApiResponse] is a [ApiSuccessResponse].
         *
         * The provided [apiSuccessHandler] parameter is only executed in the case of the [ApiSuccessResponse] type and
         * before returning the data is converted to the `domain` model. In case the mapper function throws an exception,
         * the failure callback is executed and the application will receive a [ViewModelResult.Failure] with that error
         * converted to a [ViewModelException].
         *
         * This method has a one-shot semantic: only one result is produced.
         *
         * @param operationType Type of operation to handle different behaviors or informations in case of errors.
         *
         * @param apiSuccessHandler Extracts only some fields from [T] api model to create a new `domain` model. This is used when
         * the `api` model returns more data than the `domain` model needs. The [apiSuccessHandler] executes only in the
         * [ApiSuccessResponse] case.
         *
         * @param suplErrMapper Supplemental Error Mapper, it allows the dynamic mapping of an exception to an [Int].
         *
         * @param apiFailureCallback Callback executed with the [ViewModelException] on failure. It is executed first
         * then the method continues with the error result processing. This method should not throw an exception.
         * In case it does, the method [toViewModelResult] will catch it and modify the failure returned as a side
         * effect of the method.
         *
         * @param tag Refers to a generic object that can be used to relate this result to a specific use case. It is
         * useful for the consumer to identify this specific invocation is related to its use case.
         *
         */
        inline fun <reified T, R> ApiResponse<out T>.toViewModelResult(operationType: OperationType,
                                                                        apiSuccessHandler: (T) -> R,
                                                                        apiFailureCallback: (ViewModelException) -> Unit = {},
                                                                        suplErrMapper: (Throwable) -> Int,
                                                                        tag: Any?
        ): ViewModelResult<R> =
            try {

                // Each branch is a distinct type check, so their order doesn't matter. Any
                // Exception thrown inside lands in the catch below and becomes a Failure with the
                // same operationType and tag. That includes throws from apiSuccessHandler,
                // suplErrMapper and apiFailureCallback.
                when (this) {

                    is ApiEmptyResponse -> {

                        // No cause is attached to this failure. The NullPointerException exists
                        // only so that suplErrMapper can choose a code, and the message is the
                        // fixed text passed here.
                        val AUREXCEPTION =
                            ViewModelException(operationType,
                                "Response body is null",
                                suplErrMapper(NullPointerException("Response body is empty")),
                                tag)

                        // Runs before the Failure is built. If it throws, the catch builds a new
                        // failure from that exception and calls the callback a second time for the
                        // same response.
                        apiFailureCallback(AUREXCEPTION)

                        ViewModelResult.Failure(exception = AUREXCEPTION)

                    }


                    is ApiSuccessResponse -> {

                        // apiSuccessHandler runs inside the try. A throwing mapper therefore
                        // yields a Failure rather than propagating out of the function.
                        ViewModelResult.Success(operationType,
                            apiSuccessHandler(this.body),
                            tag)

                    }


                    is ApiErrorResponse -> {

                        // this.error becomes the cause and, when it has a message, the message
                        // too.
                        val AUREXCEPTION =
                            ViewModelException(operationType,
                                this.error,
                                suplErrMapper(this.error),
                                tag)

                        apiFailureCallback(AUREXCEPTION)

                        ViewModelResult.Failure(exception = AUREXCEPTION)

                    }

                    else -> {


                        // Reached by any ApiResponse subtype other than the three handled above.
                        // It is logged and then handled the same way as an error response.
                        val auErr = IllegalStateException("Unknown ApiResponseType found: $this")

                        // The logger is named by the simple class name, not the package-qualified
                        // one.
                        LoggerFactory.getLogger(ViewModelException::class.java.simpleName).error(auErr.message, auErr)


                        val AUREXCEPTION = ViewModelException(operationType,
                            auErr,
                            suplErrMapper(auErr),
                            tag)

                        apiFailureCallback(AUREXCEPTION)

                        ViewModelResult.Failure(exception = AUREXCEPTION)

                    }

                }


            } catch (err: Exception) {

                // Only Exception is caught, so any Error propagates. A throw from suplErrMapper or
                // apiFailureCallback inside this block is not caught and leaves the function. If
                // the caught exception came from the callback, this is the callback's second call.
                val amplifyRemoteException =
                    ViewModelException(operationType,
                        err,
                        suplErrMapper(err),
                        tag)

                apiFailureCallback(amplifyRemoteException)

                ViewModelResult.Failure(exception = amplifyRemoteException)

            }


        /**
         * Builds a [ViewModelResult.Success] (with `domain` type [T] content) or a [ViewModelResult.Failure] (with
         * a [ViewModelException]) depending if the [AuResult] is a [AuResult.Success] or a [AuResult.Failure].
         *
         * @param operationType Type of operation to handle different behaviors or informations in case of errors.
         *
         * @param apiSuccessHandler Maps the value of the given [AuResult] when it is an [AuResult.Success].
         *
         * @param suplErrMapper Supplemental Error Mapper, it allows the dynamic mapping of an exception to an [Int].
         *
         * @param failureCallback Callback executed with the [ViewModelException] on failure.
         * It is executed first then the method continues with the error result processing. This method should not throw an
         * exception. In case it does, the method [toViewModelResult] will catch it and modify the failure returned as a
         * side effect of the method.
         *
         * @param tag Refers to a generic object that can be used to relate this result to a specific use case. It is
         * useful for the consumer to identify this specific invocation is related to its use case.
         */
        inline fun <T, R> AuResult<out T>.toViewModelResult(operationType: OperationType,
                                                            apiSuccessHandler: (T) -> R,
                                                            failureCallback: (ViewModelException) -> Unit = {},
                                                            suplErrMapper: (Throwable) -> Int,
                                                            tag: Any?
        ): ViewModelResult<R> =
            try {

                // Same flow as the ApiResponse version, without the empty and unknown cases. A
                // throwing apiSuccessHandler is turned into a Failure by the catch.
                when (this) {

                    is AuResult.Success -> {

                        ViewModelResult.Success(operationType,
                            apiSuccessHandler(this.value),
                            tag)

                    }

                    is AuResult.Failure -> {

                        // AuResult.Failure.error becomes the cause, and its message when it has
                        // one.
                        val AUREXCEPTION =
                            ViewModelException(operationType,
                                this.error,
                                suplErrMapper(this.error),
                                tag)

                        // If this throws, the catch builds a new failure and invokes
                        // failureCallback a second time.
                        failureCallback(AUREXCEPTION)

                        ViewModelResult.Failure(exception = AUREXCEPTION)

                    }

                }


            } catch (err: Exception) {

                // As in the ApiResponse converter, a throw from suplErrMapper or failureCallback
                // here escapes the function.
                val AUREXCEPTION =
                    ViewModelException(operationType,
                        err,
                        suplErrMapper(err),
                        tag)

                failureCallback(AUREXCEPTION)

                ViewModelResult.Failure(exception = AUREXCEPTION)

            }


        /**
         * [toViewModelResult] with the default supplemental error mapping and no failure callback,
         * for a caller that tags the result with itself (e.g. the view model).
         */
        inline fun <T, R> AuResult<out T>.toViewModelResult(tag: Any?,
                                                            operationType: OperationType,
                                                            apiSuccessHandler: (T) -> R
        ): ViewModelResult<R> =
            toViewModelResult(operationType, apiSuccessHandler, {}, DefaultSupplementalErrorCodeMapper, tag)


        // ##################################
        // ################################## 2nd LEVEL OF EXTENSION METHODS (GENERIC AND SPECIFIC EXTENSION METHODS)
        // ##################################


        /**
         * Creates a [ViewModelResult] for events, mapping supplemental error codes with [DefaultSupplementalErrorCodeMapper].
         *
         * @see [toViewModelResult] for more parameter-related documentation.
         */
        inline fun <reified T, R> ApiResponse<out T>.toEventResult(tag: Any? = null,
                                                                    failureCallback: (ViewModelException) -> Unit = {},
                                                                    successHandler: (T) -> R
        ): ViewModelResult<R> =
            try {

                // Same steps as toViewModelResult, with operationType fixed to EVENT. Codes always
                // come from DefaultSupplementalErrorCodeMapper.
                when (this) {

                    is ApiEmptyResponse -> {

                        // The NullPointerException only feeds the code mapper and is not attached
                        // as a cause.
                        val AUREXCEPTION =
                            ViewModelException(OperationType.EVENT,
                                "Response body is null",
                                DefaultSupplementalErrorCodeMapper(NullPointerException("Response body is empty")),
                                tag)

                        failureCallback(AUREXCEPTION)

                        ViewModelResult.Failure(exception = AUREXCEPTION)

                    }


                    is ApiSuccessResponse -> {

                        ViewModelResult.Success(OperationType.EVENT,
                            successHandler(this.body),
                            tag)

                    }


                    is ApiErrorResponse -> {

                        val AUREXCEPTION =
                            ViewModelException(OperationType.EVENT,
                                this.error,
                                DefaultSupplementalErrorCodeMapper(this.error),
                                tag)

                        failureCallback(AUREXCEPTION)

                        ViewModelResult.Failure(exception = AUREXCEPTION)

                    }

                    else -> {


                        // An unknown subtype is logged and turned into an EVENT failure, with its
                        // code also taken from DefaultSupplementalErrorCodeMapper.
                        val auErr = IllegalStateException("Unknown ApiResponseType found: $this")

                        LoggerFactory.getLogger(ViewModelException::class.java.simpleName).error(auErr.message, auErr)


                        val AUREXCEPTION = ViewModelException(OperationType.EVENT,
                            auErr,
                            DefaultSupplementalErrorCodeMapper(auErr),
                            tag)

                        failureCallback(AUREXCEPTION)

                        ViewModelResult.Failure(exception = AUREXCEPTION)

                    }

                }


            } catch (err: Exception) {

                // A throw from DefaultSupplementalErrorCodeMapper or failureCallback inside this
                // block is not caught. A callback that threw in the try runs again here.
                val amplifyRemoteException = ViewModelException(OperationType.EVENT,
                    err,
                    DefaultSupplementalErrorCodeMapper(err),
                    tag)

                failureCallback(amplifyRemoteException)

                ViewModelResult.Failure(exception = amplifyRemoteException)

            }


        /**
         * Creates a [ViewModelResult] for startup/initialization, mapping supplemental error codes with
         * [DefaultSupplementalErrorCodeMapper].
         *
         * @see [toViewModelResult] for more parameter-related documentation.
         */
        inline fun <reified T, R> ApiResponse<out T>.toInitializationResult(tag: Any? = null,
                                                                             failureCallback: (ViewModelException) -> Unit = {},
                                                                             successHandler: (T) -> R
        ): ViewModelResult<R> =
            try {

                // Same as the toEventResult overload without a mapper, except that every result
                // and exception is tagged INITIALIZATION.
                when (this) {

                    is ApiEmptyResponse -> {

                        // The NullPointerException only selects the code. The failure carries the
                        // fixed message and no cause.
                        val AUREXCEPTION =
                            ViewModelException(OperationType.INITIALIZATION,
                                "Response body is null",
                                DefaultSupplementalErrorCodeMapper(NullPointerException("Response body is empty")),
                                tag)

                        failureCallback(AUREXCEPTION)

                        ViewModelResult.Failure(exception = AUREXCEPTION)

                    }

                    is ApiSuccessResponse -> {

                        ViewModelResult.Success(OperationType.INITIALIZATION,
                            successHandler(this.body),
                            tag)

                    }

                    is ApiErrorResponse -> {

                        val AUREXCEPTION =
                            ViewModelException(OperationType.INITIALIZATION,
                                this.error,
                                DefaultSupplementalErrorCodeMapper(this.error),
                                tag)

                        failureCallback(AUREXCEPTION)

                        ViewModelResult.Failure(exception = AUREXCEPTION)

                    }

                    else -> {

                        // An unknown subtype is logged, then reported as an INITIALIZATION
                        // failure.
                        val auErr = IllegalStateException("Unknown ApiResponseType found: $this")

                        LoggerFactory.getLogger(ViewModelException::class.java.simpleName).error(auErr.message, auErr)

                        val AUREXCEPTION = ViewModelException(OperationType.INITIALIZATION,
                            auErr,
                            DefaultSupplementalErrorCodeMapper(auErr),
                            tag)

                        failureCallback(AUREXCEPTION)

                        ViewModelResult.Failure(exception = AUREXCEPTION)

                    }

                }

            } catch (err: Exception) {

                // A throw from the mapper or failureCallback here leaves the function. A callback
                // that failed in the try is called twice.
                val auErr = ViewModelException(OperationType.INITIALIZATION,
                    err,
                    DefaultSupplementalErrorCodeMapper(err),
                    tag)

                failureCallback(auErr)

                ViewModelResult.Failure(exception = auErr)

            }


        /**
         * Creates a [ViewModelResult] for events. Conversion is made using a lambda function that receives
         * the data parameterized with [T].
         *
         * @see [toViewModelResult] for more parameter-related documentation.
         *
         * @param tag Refers to a generic object that can be used to relate this result to a specific use case. It is
         * useful for the consumer to identify this specific invocation is related to its use case. Should be the same
         * object used to trigger the event that generated the current result.
         */
        inline fun <reified T, R> ApiResponse<T>.toEventResult(tag: Any? = null,
                                                                suplErrMapper: (Throwable) -> Int,
                                                                failureCallback: (ViewModelException) -> Unit = {},
                                                                successHandler: (T) -> R
        ): ViewModelResult<R> =
            try {

                // Same as the other ApiResponse toEventResult, but the code comes from the
                // caller's suplErrMapper. Calls that omit suplErrMapper resolve to the
                // DefaultSupplementalErrorCodeMapper overload, because this one has no default for
                // it.
                when (this) {

                    is ApiEmptyResponse -> {

                        // The mapper sees a fresh NullPointerException. The failure itself has the
                        // fixed message and no cause.
                        val AUREXCEPTION =
                            ViewModelException(OperationType.EVENT,
                                "Response body is null",
                                suplErrMapper(NullPointerException("Response body is empty")),
                                tag)

                        failureCallback(AUREXCEPTION)

                        ViewModelResult.Failure(exception = AUREXCEPTION)

                    }


                    is ApiSuccessResponse -> {

                        ViewModelResult.Success(OperationType.EVENT,
                            successHandler(this.body),
                            tag)

                    }


                    is ApiErrorResponse -> {

                        val AUREXCEPTION =
                            ViewModelException(OperationType.EVENT,
                                this.error,
                                suplErrMapper(this.error),
                                tag)

                        failureCallback(AUREXCEPTION)

                        ViewModelResult.Failure(exception = AUREXCEPTION)

                    }

                    else -> {


                        // An unknown subtype is logged and mapped through suplErrMapper like any
                        // error.
                        val auErr = IllegalStateException("Unknown ApiResponseType found: $this")

                        LoggerFactory.getLogger(ViewModelException::class.java.simpleName).error(auErr.message, auErr)


                        val AUREXCEPTION = ViewModelException(OperationType.EVENT,
                            auErr,
                            suplErrMapper(auErr),
                            tag)

                        failureCallback(AUREXCEPTION)

                        ViewModelResult.Failure(exception = AUREXCEPTION)

                    }

                }


            } catch (err: Exception) {

                // A throw from suplErrMapper or failureCallback here is not caught.
                val amplifyRemoteException = ViewModelException(OperationType.EVENT,
                    err,
                    suplErrMapper(err),
                    tag)

                failureCallback(amplifyRemoteException)

                ViewModelResult.Failure(exception = amplifyRemoteException)

            }


        /**
         * Creates a [ViewModelResult] for startup/initialization. Conversion is made using a lambda function
         * that receives the data parameterized with [T].
         *
         * @see [toViewModelResult] for more parameter-related documentation.
         *
         * @param tag Refers to a generic object that can be used to relate this result to a specific use case. It is
         * useful for the consumer to identify this specific invocation is related to its use case.
         */
        inline fun <reified T, R> ApiResponse<out T>.toInitializationResult(tag: Any? = null,
                                                                             suplErrorCodeMapper: (Throwable) -> Int,
                                                                             failureCallback: (ViewModelException) -> Unit = {},
                                                                             successHandler: (T) -> R
        ): ViewModelResult<R> =
            try {

                // INITIALIZATION counterpart of the toEventResult above, with the code from
                // suplErrorCodeMapper.
                when (this) {

                    is ApiEmptyResponse -> {

                        val AUREXCEPTION =
                            ViewModelException(OperationType.INITIALIZATION,
                                "Response body is null",
                                suplErrorCodeMapper(NullPointerException("Response body is empty")),
                                tag)

                        failureCallback(AUREXCEPTION)

                        ViewModelResult.Failure(exception = AUREXCEPTION)

                    }

                    is ApiSuccessResponse -> {

                        ViewModelResult.Success(OperationType.INITIALIZATION,
                            successHandler(this.body),
                            tag)

                    }

                    is ApiErrorResponse -> {

                        val AUREXCEPTION =
                            ViewModelException(OperationType.INITIALIZATION,
                                this.error,
                                suplErrorCodeMapper(this.error),
                                tag)

                        failureCallback(AUREXCEPTION)

                        ViewModelResult.Failure(exception = AUREXCEPTION)

                    }

                    else -> {

                        // An unknown subtype is logged and reported as an INITIALIZATION failure.
                        val auErr = IllegalStateException("Unknown ApiResponseType found: $this")

                        LoggerFactory.getLogger(ViewModelException::class.java.simpleName).error(auErr.message, auErr)

                        val AUREXCEPTION = ViewModelException(OperationType.INITIALIZATION,
                            auErr,
                            suplErrorCodeMapper(auErr),
                            tag)

                        failureCallback(AUREXCEPTION)

                        ViewModelResult.Failure(exception = AUREXCEPTION)

                    }

                }

            } catch (err: Exception) {

                // A throw from suplErrorCodeMapper or failureCallback here escapes the function.
                val auErr = ViewModelException(OperationType.INITIALIZATION,
                    err,
                    suplErrorCodeMapper(err),
                    tag)

                failureCallback(auErr)

                ViewModelResult.Failure(exception = auErr)

            }


        // ##################################
        // ################################## SPECIFIC EXTENSION METHODS FOR `AuResult`
        // ##################################


        /**
         * Convert an [AuResult] into a [ViewModelResult] specialized for event operations. If the [AuResult] types
         * [AuResult.Success] or [AuResult.Failure], the conversion will be performed.
         *
         * @see [AuResult] for more information about.
         *
         * @param tag Refers to a generic object that can be used to relate this result to a specific use case. It is
         * useful for the consumer to identify this specific invocation is related to its use case.
         *
         * @param failureCallback Callback executed with the [ViewModelException] on failure.
         * It is executed first then the method continues with the error result processing. This method should not throw an
         * exception. In case it does, the method will catch it and modify the failure returned as a
         * side effect of the method.
         *
         * @param successHandler Maps the value of the given [AuResult] when it is an [AuResult.Success].
         */
        inline fun <T, reified R> AuResult<out T>.toEventResult(tag: Any? = null,
                                                                failureCallback: (ViewModelException) -> Unit = {},
                                                                successHandler: (T) -> R = {
                                                                    it as R
                                                                }
        ): ViewModelResult<R> =
            try {

                // The default successHandler casts the value to R. Because R is reified, the cast
                // is checked at run time, and a mismatch throws ClassCastException, which the
                // catch turns into a Failure. For a generic R only the erased class is checked.
                when (this) {

                    is AuResult.Success -> {

                        ViewModelResult.Success(OperationType.EVENT,
                            successHandler(this.value),
                            tag)

                    }

                    is AuResult.Failure -> {

                        // DefaultSupplementalErrorCodeMapper picks the code, and the original
                        // error becomes the cause.
                        val AUREXCEPTION =
                            ViewModelException(OperationType.EVENT,
                                this.error,
                                DefaultSupplementalErrorCodeMapper(this.error),
                                tag)

                        failureCallback(AUREXCEPTION)

                        ViewModelResult.Failure(exception = AUREXCEPTION)

                    }

                }


            } catch (err: Exception) {

                // A throw from the mapper or failureCallback in this block is not caught.
                val AUREXCEPTION =
                    ViewModelException(OperationType.EVENT,
                        err,
                        DefaultSupplementalErrorCodeMapper(err),
                        tag)

                failureCallback(AUREXCEPTION)

                ViewModelResult.Failure(exception = AUREXCEPTION)

            }


        /**
         * Convert an [AuResult] into a [ViewModelResult] specialized for initialization operations. If the [AuResult]
         * types [AuResult.Success] or [AuResult.Failure], the conversion will be performed.
         *
         * @see [AuResult] for more information about.
         *
         * @param tag Refers to a generic object that can be used to relate this result to a specific use case. It is
         * useful for the consumer to identify this specific invocation is related to its use case.
         *
         * @param failureCallback Callback executed with the [ViewModelException] on failure.
         * It is executed first then the method continues with the error result processing. This method should not throw an
         * exception. In case it does, the method will catch it and modify the failure returned as a
         * side effect of the method.
         *
         * @param successHandler Maps the value of the given [AuResult] when it is an [AuResult.Success].
         */
        inline fun <T, reified R> AuResult<out T>.toInitializationResult(tag: Any? = null,
                                                                         failureCallback: (ViewModelException) -> Unit = {},
                                                                         successHandler: (T) -> R = {
                                                                             it as R
                                                                         }
        ): ViewModelResult<R> =
            try {

                // Same as the AuResult toEventResult, with every result tagged INITIALIZATION. The
                // default successHandler has the same checked cast to R.
                when (this) {

                    is AuResult.Success -> {

                        ViewModelResult.Success(OperationType.INITIALIZATION,
                            successHandler(this.value),
                            tag)

                    }

                    is AuResult.Failure -> {

                        val AUREXCEPTION =
                            ViewModelException(OperationType.INITIALIZATION,
                                this.error,
                                DefaultSupplementalErrorCodeMapper(this.error),
                                tag)

                        failureCallback(AUREXCEPTION)

                        ViewModelResult.Failure(exception = AUREXCEPTION)

                    }

                }


            } catch (err: Exception) {

                // A throw from the mapper or failureCallback here leaves the function.
                val AUREXCEPTION =
                    ViewModelException(OperationType.INITIALIZATION,
                        err,
                        DefaultSupplementalErrorCodeMapper(err),
                        tag)

                failureCallback(AUREXCEPTION)

                ViewModelResult.Failure(exception = AUREXCEPTION)

            }


        /**
         * Converts an AuResult to an EVENT result using a caller-supplied code mapper. Without
         * suplErrMapper, calls resolve to the DefaultSupplementalErrorCodeMapper overload. The
         * default successHandler performs the same checked cast to R.
         */
        inline fun <T, reified R> AuResult<out T>.toEventResult(tag: Any? = null,
                                                                suplErrMapper: (Throwable) -> Int,
                                                                failureCallback: (ViewModelException) -> Unit = {},
                                                                successHandler: (T) -> R = {
                                                                    it as R
                                                                }
        ): ViewModelResult<R> =
            try {

                when (this) {

                    is AuResult.Success -> {

                        ViewModelResult.Success(OperationType.EVENT,
                            successHandler(this.value),
                            tag)

                    }

                    is AuResult.Failure -> {

                        val AUREXCEPTION =
                            ViewModelException(OperationType.EVENT,
                                this.error,
                                suplErrMapper(this.error),
                                tag)

                        failureCallback(AUREXCEPTION)

                        ViewModelResult.Failure(exception = AUREXCEPTION)

                    }

                }


            } catch (err: Exception) {

                // A throw from suplErrMapper or failureCallback here is not caught. A callback
                // that threw in the try is called twice.
                val AUREXCEPTION =
                    ViewModelException(OperationType.EVENT,
                        err,
                        suplErrMapper(err),
                        tag)

                failureCallback(AUREXCEPTION)

                ViewModelResult.Failure(exception = AUREXCEPTION)

            }


        /**
         * INITIALIZATION counterpart of the overload above, taking suplErrorCodeMapper.
         */
        inline fun <T, reified R> AuResult<out T>.toInitializationResult(tag: Any? = null,
                                                                         suplErrorCodeMapper: (Throwable) -> Int,
                                                                         failureCallback: (ViewModelException) -> Unit = {},
                                                                         successHandler: (T) -> R = {
                                                                             it as R
                                                                         }
        ): ViewModelResult<R> =
            try {

                when (this) {

                    is AuResult.Success -> {

                        ViewModelResult.Success(OperationType.INITIALIZATION,
                            successHandler(this.value),
                            tag)

                    }

                    is AuResult.Failure -> {

                        val AUREXCEPTION =
                            ViewModelException(OperationType.INITIALIZATION,
                                this.error,
                                suplErrorCodeMapper(this.error),
                                tag)

                        failureCallback(AUREXCEPTION)

                        ViewModelResult.Failure(exception = AUREXCEPTION)

                    }

                }


            } catch (err: Exception) {

                // A throw from suplErrorCodeMapper or failureCallback here escapes the function.
                val AUREXCEPTION =
                    ViewModelException(OperationType.INITIALIZATION,
                        err,
                        suplErrorCodeMapper(err),
                        tag)

                failureCallback(AUREXCEPTION)

                ViewModelResult.Failure(exception = AUREXCEPTION)

            }

    }

}
