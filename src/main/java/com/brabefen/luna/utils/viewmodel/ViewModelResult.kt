package com.brabefen.luna.utils.viewmodel

import com.brabefen.luna.utils.ValueOutOfRangeException
import com.brabefen.luna.utils.viewmodel.SupplementalErrorCodes.SUPL_ERR_NONE

/**
 * <P> Defines a sealed class to communicate [ViewModel] event results [ViewModelResult].</P>
 * @see [Success]
 * @see [Processing]
 * @see [Failure]
 */
sealed class ViewModelResult<out V> : ViewModelResultInfo {

    /**
     * <P>Represents the successful reception of a [ViewModelResult]. Indicates the [OperationType] associated with
     * that [ViewModel], its associated [value] and [tag]</P>
     * @param operationType Used to define the [OperationType] associated with the [ViewModelResult].
     * @param value Value associated with [ViewModelResult] event trigger.
     * @param tag Additional information that is optionally defined to provide customized properties for this
     * [ViewModelResult].
     */
    class Success<out V>(
        override val operationType: OperationType,
        override val value: V,
        override val tag: Any?
    ) : ViewStateUpdateInfo<V>, ViewModelResult<V>() {
        /**
         * <P> Defines a companion object to provide factory-like functionality to the [Success] class for creating
         * [Success] instances. Provides additional overloads to improve code readability.</P>
         * @see [forEvent]
         * @see [forInitialization]
         */
        companion object Factory {
            /**
             * <P>Creates a [Success] instance for generating a [ViewModelResult.Success] for a [ViewModel]
             * Event. This should be included anywhere that a new [ViewModelResult.Success] is generated as a
             * result of a user generated [ViewModel] [OperationType.EVENT] trigger.</P>
             * @param value the value associated with the [ViewModel] [OperationType.EVENT] trigger.
             * @param tag Additional information that is optionally defined to provide customized properties for this
             * [ViewModelResult].
             * @return a [ViewModelResult.Success] instance indicating that the [OperationType.EVENT] was successful.
             */
            fun <V> forEvent(value: V, tag: Any? = null): ViewModelResult.Success<V> {
                // The operationType is fixed to EVENT and tag defaults to null. The value keeps
                // the caller's type V, so null is accepted only when V is itself nullable, unlike
                // Processing, whose value is always V?.
                return Success(
                    operationType = OperationType.EVENT,
                    value = value,
                    tag = tag
                )
            }

            /**
             * <P>Creates a [Success] instance for generating a [ViewModelResult.Success] for a [ViewModel]
             * Initialization. This should be included anywhere that a new [ViewModelResult.Success] is generated as a
             * result of a user generated [ViewModel] [OperationType.INITIALIZATION] trigger.</P>
             * @param value the value associated with the [ViewModel] [OperationType.INITIALIZATION] trigger.
             * @param tag Additional information that is optionally defined to provide customized properties for this
             * [ViewModelResult].*
             * @return a [ViewModelResult.Success] instance indicating that the [OperationType.INITIALIZATION] was
             * successful.
             */
            fun <V> forInitialization(value: V, tag: Any? = null): ViewModelResult.Success<V> {
                // This differs from forEvent only in operationType, which is the sole field that
                // tells the two kinds of Success apart.
                return Success(
                    operationType = OperationType.INITIALIZATION,
                    value = value,
                    tag = tag
                )
            }
        }
    }

    /**
     * <P>The [Processing] class represents when a [ViewModel] instance has a [ViewModelResult] under processing to be
     * returned. Indicates the [OperationType] associated with that [ViewModel], its associated [value], [progress],
     * [currentProgress], [max] and [tag]. The fractional [progress] is determined using [max] as a baseline.</P>
     * @param operationType Used to define the [OperationType] associated with the [ViewModelResult].
     * @param currentProgress Registered current progress. Commonly used as a measurement of indicating the current
     * state of a process as it progresses towards its end. Must be between 0 and [max] inclusive.
     * @param max Max expected progress received from the [ViewModelResult]'s event. Commonly used as a measurement of
     * indicating the last value the state of a process might take as it approaches its end.
     * @param value Value associated with [ViewModelResult] event trigger.
     * @param tag Additional information that is optionally defined to provide customized properties for this
     * [ViewModelResult].
     * @see [Factory.forEvent]
     */
    class Processing<out V>(
        override val operationType: OperationType,
        override val currentProgress: Float,
        override val max: Float,
        override val value: V?,
        override val tag: Any?
    ) : ProgressStatusInfo<V>, ViewModelResult<V>() {

        /**
         * This block runs after the primary constructor assigns the properties and before progress
         * below is initialised, because init blocks and property initialisers execute in
         * declaration order. Moving progress above this block would compute it for values that are
         * then rejected.
         */
        init {
            // Both bounds are inclusive: with max 1000, currentProgress 0 and 1000 pass, while
            // -0.1 and 1000.5 throw. A negative max rejects every currentProgress, and max 0
            // admits only currentProgress 0.
            if ((currentProgress < 0F) || (currentProgress > max)) {
                // The exception reports 0F..max with both ends inclusive, matching the two
                // comparisons above. The secondary constructor fixes max at 1F after its own 0..1
                // check, so this throw is reached only when the primary constructor is called
                // directly or through the current/max factories.
                throw ValueOutOfRangeException.create(
                    0F,
                    max,
                    currentProgress,
                    ValueOutOfRangeException.ComparativeStrategy.INCLUSIVE_INCLUSIVE
                )
            }
        }

        /**
         * This is plain Float division: currentProgress 250 with max 1000 gives 0.25, and with max
         * 1 progress equals currentProgress. With max 0 and the only valid currentProgress, 0, it
         * evaluates 0F / 0F = NaN rather than throwing.
         */
        override val progress: Float = currentProgress / max

        /**
         * <P>Constructs a [Processing] instance using a maximum of 1 as a baseline for a progress that does not
         * change over time. This is to be used only on a progress state where the value to be represented has longer
         * than the one processing update cycle to be completed.</p>
         * @param operationType [OperationType] meant to be concurrent with this [Processing] instance. Indicates
         * what type of operation has been updated.
         * @param progressPercentage Current progress as a fraction of total expected progress, between 0.0 and 1.0
         * inclusive. E.g., a progress of 500 with a maximum of 1000 results in a fractional progress of 0.5 (50%).
         * @param viewStateUpdate Value associated with [ViewModelResult] event trigger.
         * @param tag Additional information that is optionally defined to provide customized properties for this
         * [ViewModelResult].
         * @see [Factory.forEvent].
         */
        constructor(
            operationType: OperationType,
            progressPercentage: Float,
            viewStateUpdate: V?,
            tag: Any?
        ) : this(
            operationType = operationType,
            // Validated before delegating, so the percentage check is reported ahead of the range check.
            currentProgress = progressPercentage.also {
                // require throws IllegalArgumentException, not ValueOutOfRangeException. Passing
                // it guarantees the init range check succeeds, since any value in 0..1 lies within
                // 0..max when max is 1F. NaN fails both comparisons here and is rejected.
                require((it >= 0F) && (it <= 1F)) {
                    "Percentage must be a value between 0.0 and 1.0 inclusive."
                }
            },
            max = 1F,
            value = viewStateUpdate,
            tag = tag
        )

        /**
         * <P> Defines a companion object to provide factory-like functionality to the [Processing] class for creating
         * [Processing] instances. Provides additional overloads to improve code readability.</P>
         * @see [forEvent]
         * @see [forInitialization]
         */
        companion object Factory {
            /**
             * <p>Creates a [Processing] instance for a [ViewModel] Event using a [max] as a baseline for determining
             * the fractional [progress] as well. This should be included anywhere that a new [ViewModelResult] is
             * generated as a result of a user generated [ViewModel] [OperationType.EVENT] trigger.</p>
             * @param current Registered current progress. Commonly used as a measurement of indicating the
             * current state of a process as it progresses towards its end.
             * @param max Max expected progress received from the [ViewModelResult]'s event. Commonly used as a
             * measurement of indicating the last value the state of a process might take as it approaches its end.
             * @param tag Additional information that is optionally defined to provide customized properties for this
             * [ViewModelResult].
             * @return a [ViewModelResult.Processing] instance indicating that the [OperationType.EVENT] is currently
             * being processed.
             */
            fun <V> forEvent(
                current: Float,
                max: Float,
                tag: Any? = null
            ) : Processing<V> {
                // The value is always null here, which V? permits for any V. Nothing is checked
                // before construction, so the init block validates current and max: current 3 with
                // max 4 gives progress 0.75, while current 5 with max 4 throws
                // ValueOutOfRangeException.
                return Processing(
                    operationType = OperationType.EVENT,
                    currentProgress = current,
                    max = max,
                    value = null,
                    tag = tag
                )
            }

            /**
             * <P>Creates a [Processing] instance for a [ViewModel] Initialization using a [max] as a baseline for
             * determining the fractional [progress] as well. This should be included anywhere that a new
             * [ViewModelResult] is generated as a result of a user generated [ViewModel]
             * [OperationType.INITIALIZATION] trigger.</P>
             * @param current Registered current progress. Commonly used as a measurement of indicating the
             * current state of a process as it progresses towards its end.
             * @param max Max expected progress received from the [ViewModelResult]'s event. Commonly used as a
             * measurement of indicating the last value the state of a process might take as it approaches its end.
             * @param tag Additional information that is optionally defined to provide customized properties for this
             * [ViewModelResult].
             * @return a [ViewModelResult.Processing] instance indicating that the [OperationType.INITIALIZATION] is
             * currently being processed.
             */
            fun <V> forInitialization(
                current: Float,
                max: Float,
                tag: Any? = null
            ) : Processing<V> {
                // This is the INITIALIZATION counterpart of forEvent(current, max, tag). Two
                // positional Floats also fit forInitialization(progressPercentage,
                // viewStateUpdate), so naming current and max makes the intended overload
                // explicit.
                return Processing(
                    operationType = OperationType.INITIALIZATION,
                    currentProgress = current,
                    max = max,
                    value = null,
                    tag = tag
                )
            }

            /**
             * <P>Creates a [Processing] instance for a [ViewModel] Event with a new [viewStateUpdate] using a [max] as
             * a baseline for determining the fractional [progress] as well. This should be included anywhere that a
             * new [ViewModelResult] is generated as a result of a user generated [ViewModel] [OperationType.EVENT]
             * trigger.</P>
             * @param current Registered current progress. Commonly used as a measurement of indicating the
             * current state of a process as it progresses towards its end.
             * @param max Max expected progress received from the [ViewModelResult]'s event. Commonly used as a
             * measurement of indicating the last value the state of a process might take as it approaches its end.
             * @param viewStateUpdate Value associated with [ViewModelResult] event trigger.
             * @param tag Additional information that is optionally defined to provide customized properties for this
             * [ViewModelResult].
             * @return a [ViewModelResult.Processing] instance indicating that the [OperationType.EVENT] is currently
             * being processed.
             */
            fun <V> forEvent(
                current: Float,
                max: Float,
                viewStateUpdate: V?,
                tag: Any? = null
            ) : Processing<V> {
                // The viewStateUpdate is passed through unchanged as value, including null. A null
                // here gives the same result as forEvent(current, max, tag).
                return Processing(
                    operationType = OperationType.EVENT,
                    currentProgress = current,
                    max = max,
                    value = viewStateUpdate,
                    tag = tag
                )
            }

            /**
             * <P>Creates a [Processing] instance for a [ViewModel] Initialization with a new [viewStateUpdate] using a
             * [max] as a baseline for determining the fractional [progress] as well. This should be included anywhere
             * that a new [ViewModelResult] is generated as a result of a user generated [ViewModel]
             * [OperationType.INITIALIZATION] trigger.</P>
             * @param current Registered current progress. Commonly used as a measurement of indicating the
             * current state of a process as it progresses towards its end.
             * @param max Max expected progress received from the [ViewModelResult]'s event. Commonly used as a
             * measurement of indicating the last value the state of a process might take as it approaches its end.
             * @param viewStateUpdate Value associated with [ViewModelResult] event trigger.
             * @param tag Additional information that is optionally defined to provide customized properties for this
             * [ViewModelResult].
             * @return a [ViewModelResult.Processing] instance indicating that the [OperationType.INITIALIZATION] is
             * currently being processed.
             */
            fun <V> forInitialization(
                current: Float,
                max: Float,
                viewStateUpdate: V?,
                tag: Any? = null
            ) : Processing<V> {
                // This is the INITIALIZATION counterpart of the value-carrying forEvent, and the
                // init range rules apply unchanged, e.g. current 0 with max 10 gives progress 0.
                return Processing(
                    operationType = OperationType.INITIALIZATION,
                    currentProgress = current,
                    max = max,
                    value = viewStateUpdate,
                    tag = tag
                )
            }

            /**
             * <p>Creates a [Processing] instance for a [ViewModel] Event. This should be included anywhere that a new
             * [ViewModelResult] is generated as a result of a user generated [ViewModel] [OperationType.EVENT]
             * trigger.</p>
             *
             * @param progressPercentage Current progress as a fraction of total expected progress, between 0.0 and 1.0
             * inclusive. E.g., a progress of 500 with a maximum of 1000 results in a fractional progress of 0.5 (50%).
             * @param tag Additional information that is optionally defined to provide customized properties for this
             * [ViewModelResult].
             * @return a [ViewModelResult.Processing] instance indicating that the [OperationType.EVENT] is currently
             * being processed.
             */
            fun <V> forEvent(
                progressPercentage: Float,
                tag: Any? = null
            ): Processing<V> {
                // This goes through the secondary constructor, so a progressPercentage outside
                // 0..1 throws IllegalArgumentException before any range check. A value of 0.5
                // gives currentProgress 0.5, max 1 and progress 0.5.
                return Processing(
                    operationType = OperationType.EVENT,
                    progressPercentage = progressPercentage,
                    viewStateUpdate = null,
                    tag = tag
                )
            }

            /**
             * <P>Creates a [Processing] instance for a [ViewModel] Initialization. This should be included anywhere
             * that a new [ViewModelResult] is generated as a result of a user generated [ViewModel]
             * [OperationType.INITIALIZATION] trigger.</P>
             *
             * @param progressPercentage Current progress as a fraction of total expected progress, between 0.0 and 1.0
             * inclusive. E.g., a progress of 500 with a maximum of 1000 results in a fractional progress of 0.5 (50%).
             * @param tag Additional information that is optionally defined to provide customized properties for this
             * [ViewModelResult].*
             * @return a [ViewModelResult.Processing] instance indicating that the [OperationType.INITIALIZATION] is
             * currently being processed.
             */
            fun <V> forInitialization(
                progressPercentage: Float,
                tag: Any? = null
            ): Processing<V> {
                // The percentage rules match forEvent(progressPercentage), and the value is null.
                // A lone Float argument also fits forInitialization(tag) and
                // forInitialization(viewStateUpdate), so naming progressPercentage selects this
                // overload without doubt.
                return Processing(
                    operationType = OperationType.INITIALIZATION,
                    progressPercentage = progressPercentage,
                    viewStateUpdate = null,
                    tag = tag
                )
            }

            /**
             * <P>Creates a [Processing] instance for a [ViewModel] Event with a new [viewStateUpdate]. This should be
             * included anywhere that a new [ViewModelResult] is generated as a result of a user generated [ViewModel]
             * [OperationType.EVENT] trigger.</P>
             * @param progressPercentage Current progress as a fraction of total expected progress, between 0.0 and 1.0
             * inclusive. E.g., a progress of 500 with a maximum of 1000 results in a fractional progress of 0.5 (50%).
             * @param viewStateUpdate Value associated with [ViewModelResult] event trigger.
             * @param tag Additional information that is optionally defined to provide customized properties for this
             * [ViewModelResult].
             * @return a [ViewModelResult.Processing] instance indicating that the [OperationType.EVENT] is currently
             * being processed.
             */
            fun <V> forEvent(
                progressPercentage: Float,
                viewStateUpdate: V?,
                tag: Any? = null
            ): Processing<V> {
                // This behaves like forEvent(progressPercentage) but carries viewStateUpdate as
                // value. A percentage of 1F is accepted and gives progress 1, while 1.01F throws.
                return Processing(
                    operationType = OperationType.EVENT,
                    progressPercentage = progressPercentage,
                    viewStateUpdate = viewStateUpdate,
                    tag = tag
                )
            }

            /**
             * <P>Creates a [Processing] instance for a [ViewModel] Initialization with a new [viewStateUpdate]. This
             * should be included anywhere that a new [ViewModelResult] is generated as a result of a user generated
             * [ViewModel] [OperationType.INITIALIZATION] trigger. Any business value associated with this operation
             * must be passed in via the [viewStateUpdate].</P>
             * @param progressPercentage Current progress as a fraction of total expected progress, between 0.0 and 1.0
             * inclusive. E.g., a progress of 500 with a maximum of 1000 results in a fractional progress of 0.5 (50%).
             * @param viewStateUpdate Value associated with [ViewModelResult] event trigger.
             * @param tag Additional information that is optionally defined to provide customized properties for this
             * [ViewModelResult].
             * @return a [ViewModelResult.Processing] instance indicating that the [OperationType.INITIALIZATION] is
             * currently being processed.
             */
            fun <V> forInitialization(
                progressPercentage: Float,
                viewStateUpdate: V?,
                tag: Any? = null
            ): Processing<V> {
                // This is the INITIALIZATION counterpart of forEvent(progressPercentage,
                // viewStateUpdate). The secondary constructor validates the percentage, so an
                // invalid one throws no matter what viewStateUpdate holds.
                return Processing(
                    operationType = OperationType.INITIALIZATION,
                    progressPercentage = progressPercentage,
                    viewStateUpdate = viewStateUpdate,
                    tag = tag
                )
            }

            /**
             * <P>Creates a [Processing] instance for a [ViewModel] Event. This should be included anywhere that a new
             * [ViewModelResult] is generated as a result of a user generated [ViewModel] [OperationType.EVENT]
             * trigger.</P>
             * @param tag Additional information that is optionally defined to provide customized properties for this
             * [ViewModelResult].
             * @return A [ViewModelResult.Processing] instance indicating that the [OperationType.EVENT] is currently
             * being processed. Defaults [currentProgress] and [progress] to 0F
             */
            fun <V> forEvent(
                tag: Any? = null
            ) : Processing<V> {
                // The percentage is fixed at 0F, so this never throws and gives currentProgress 0,
                // max 1, progress 0 and a null value. A single positional argument also fits
                // forEvent(viewStateUpdate), so name tag to be sure it is stored as the tag.
                return Processing(
                    operationType = OperationType.EVENT,
                    progressPercentage = 0F,
                    viewStateUpdate = null,
                    tag = tag
                )
            }

            /**
             * <P>Creates a [Processing] instance for a [ViewModel] Initialization. This should be included anywhere
             * that a new [ViewModelResult] is generated as a result of a user generated [ViewModel]
             * [OperationType.INITIALIZATION] trigger.</P>
             * @param tag Additional information that is optionally defined to provide customized properties for this
             * [ViewModelResult].
             * @return A [ViewModelResult.Processing] instance indicating that the [OperationType.INITIALIZATION] is
             * currently being processed. Defaults [currentProgress] and [progress] to 0F
             */
            fun <V> forInitialization(
                tag: Any? = null
            ) : Processing<V> {
                // This is the INITIALIZATION counterpart of forEvent(tag): a 0F percentage cannot
                // fail validation, and the value stays null.
                return Processing(
                    operationType = OperationType.INITIALIZATION,
                    progressPercentage = 0F,
                    viewStateUpdate = null,
                    tag = tag
                )
            }

            /**
             * <P>Creates a [Processing] instance for a [ViewModel] Event. This should be included anywhere that a new
             * [ViewModelResult] is generated as a result of a user generated [ViewModel] [OperationType.EVENT]
             * trigger.</P>
             * @param viewStateUpdate Optionally used to associate a value with this progress update. Can be used to
             * provide intermediary values during a long processing operation to be used as temporary state values.
             * @param tag Additional information that is optionally defined to provide customized properties for this
             * [ViewModelResult].
             * @return A [ViewModelResult.Processing] instance indicating that the [OperationType.EVENT] is currently
             * being processed. Defaults [currentProgress] and [progress] to 0F
             */
            fun <V> forEvent(
                viewStateUpdate: V?,
                tag: Any? = null
            ) : Processing<V> {
                // This reports zero progress while carrying a value, so it cannot throw and gives
                // progress 0 over max 1 with viewStateUpdate as value.
                return Processing(
                    operationType = OperationType.EVENT,
                    progressPercentage = 0F,
                    viewStateUpdate = viewStateUpdate,
                    tag = tag
                )
            }

            /**
             * <P>Creates a [Processing] instance for a [ViewModel] Initialization. This should be included anywhere
             * that a new [ViewModelResult] is generated as a result of a user generated [ViewModel]
             * [OperationType.INITIALIZATION] trigger.</P>
             * @param viewStateUpdate Optionally used to associate a value with this progress update. Can be used to
             * provide intermediary values during a long processing operation to be used as temporary state values.
             * @param tag Additional information that is optionally defined to provide customized properties for this
             * [ViewModelResult].
             * @return A [ViewModelResult.Processing] instance indicating that the [OperationType.INITIALIZATION] is
             * currently being processed. Defaults [currentProgress] and [progress] to 0F
             */
            fun <V> forInitialization(
                viewStateUpdate: V?,
                tag: Any? = null
            ) : Processing<V> {
                // This is the INITIALIZATION counterpart of forEvent(viewStateUpdate), with the
                // same fixed progress of 0 out of 1.
                return Processing(
                    operationType = OperationType.INITIALIZATION,
                    progressPercentage = 0F,
                    viewStateUpdate = viewStateUpdate,
                    tag = tag
                )
            }
        }
    }

    /**
     * <P>Represents the failed reception of a [ViewModelResult]. Provides function to create [Failure] instances
     * containing additional information intended to communicate the view model event error in the [ViewModelException]
     * [error] and retrieving the actual error message via the [message] attribute. All error information is
     * delegated to the given [ViewModelException].</P>
     * @param error Associated view model's error that indicates the status of the view model. [ViewModelException]
     * contains additional detail to assist in exception handling.
     */
    class Failure(
        exception: ViewModelException
    ) : ViewModelErrorInfo by exception, ViewModelResult<Nothing>() {

        /**
         * <P> Defines a companion object to provide factory-like functionality to the [Failure] class for creating
         * [Failure] instances. Provides additional overloads to improve code readability.</P>
         * @see [forEvent]
         * @see [forInitialization]
         */
        companion object Factory {
            /**
             * <p> Creates a [ViewModelException] instance using [errorMessage] and [cause] parameters with a
             * [OperationType.EVENT] operation type indication.</p>
             * @param errorMessage additional information to describe the error. This error message shall be included in
             * the return instance's implementation of [ViewModelException] interface.
             * @param cause the exception thrown as a result of the event processing. This exception shall be the cause
             * of the returned [ViewModelException] instance's implementation of [ViewModelException] interface.
             * @see [forEvent]
             * @see [forInitialization]
             */
            fun forEvent(errorMessage: String?, cause: Throwable? = null, suplErrCode: Int = SUPL_ERR_NONE, tag: Any? = null): ViewModelResult.Failure {
                // Every member of the Failure except tag, including operationType, message, cause
                // and suplErrCode, is delegated to this exception, so the operation type must be
                // set here. The suplErrCode is SUPL_ERR_NONE (0) when omitted.
                return Failure(
                    exception = ViewModelException(
                        operationType = OperationType.EVENT,
                        msg = errorMessage,
                        cause = cause,
                        suplErrCode = suplErrCode,
                        tag = tag
                    )
                )
            }

            /**
             * <p> Creates a [ViewModelException] instance using [errorMessage] and [cause] parameters with a
             * [OperationType.INITIALIZATION] operation type indication.</p>
             * @param errorMessage additional information to describe the error. This error message shall be included in
             * the return instance's implementation of [ViewModelException] interface.
             * @param cause the exception thrown as a result of the event processing. This exception shall be the cause
             * of the returned [ViewModelException] instance's implementation of [ViewModelException] interface.
             * @see [forEvent]
             * @see [forInitialization]
             */
            fun forInitialization(errorMessage: String?, cause: Throwable? = null, suplErrCode: Int = SUPL_ERR_NONE, tag: Any? = null): ViewModelResult.Failure {
                // This is the INITIALIZATION counterpart. The Failure reports whatever
                // operationType this exception carries, because Failure declares no operationType
                // of its own.
                return Failure(
                    exception = ViewModelException(
                        operationType = OperationType.INITIALIZATION,
                        msg = errorMessage,
                        cause = cause,
                        suplErrCode = suplErrCode,
                        tag = tag
                    )
                )
            }

            /**
             * <p>Used to create a [ViewModelResult.Failure] with a [ViewModelException] instance describing an
             * [OperationType.EVENT] with a non-existent or non-allowed operation, using [errorMessage] as the error
             * message.
             * @return [ViewModelResult.Failure] with a [ViewModelException] instance describing an
             * [OperationType.EVENT] with a non-existent or non-allowed operation.
             */
            fun forOperationNotAllowedEvent(errorMessage: String?, tag: Any? = null): ViewModelResult.Failure {
                // The message and tag are handed to ViewModelException.eventOperationNotAllowed.
                // The exception it returns supplies the operation type, message and supplemental
                // code that the Failure exposes.
                return Failure(exception =  ViewModelException.eventOperationNotAllowed(errorMessage, tag))
            }

            /**
             * <p> Creates a [ViewModelException] instance using [errorMessage] and [cause] parameters with a
             * [OperationType.EVENT] operation type indication.</p>
             * @param errorMessage additional information to describe the error. This error message shall be included in
             * the return instance's implementation of [ViewModelException] interface.
             * @see [forEvent]
             * @see [forInitialization]
             */
            fun forEvent(errorMessage: String?, suplErrCode: Int = SUPL_ERR_NONE, tag: Any? = null): ViewModelResult.Failure {
                // The cause is always null in this overload. A second argument of type Int can
                // only match this overload, not the one that takes a cause.
                return Failure(
                    exception = ViewModelException(
                        operationType = OperationType.EVENT,
                        msg = errorMessage,
                        cause = null,
                        suplErrCode = suplErrCode,
                        tag = tag
                    )
                )
            }

            /**
             * <p> Creates a [ViewModelException] instance using [errorMessage] parameters with a
             * [OperationType.INITIALIZATION] operation type indication.</p>
             * @param errorMessage additional information to describe the error. This error message shall be included in
             * the return instance's implementation of [ViewModelException] interface.
             * @see [forEvent]
             * @see [forInitialization]
             */
            fun forInitialization(errorMessage: String?, suplErrCode: Int = SUPL_ERR_NONE, tag: Any? = null): ViewModelResult.Failure {
                // This is the INITIALIZATION counterpart with no cause, so the message,
                // supplemental code and tag are the only error detail the Failure carries.
                return Failure(
                    exception = ViewModelException(
                        operationType = OperationType.INITIALIZATION,
                        msg = errorMessage,
                        cause = null,
                        suplErrCode = suplErrCode,
                        tag = tag
                    )
                )
            }

            /**
             * <p>Used to create a [ViewModelResult.Failure] with a [ViewModelException] instance describing an
             * [OperationType.EVENT] with a non-existent or non-allowed operation, using the default error message
             * of [ViewModelException.eventOperationNotAllowed].
             * @return [ViewModelResult.Failure] with a [ViewModelException] instance describing an
             * [OperationType.EVENT] with a non-existent or non-allowed operation and the default error message.
             */
            fun forOperationNotAllowedEvent(tag: Any? = null): ViewModelResult.Failure {
                // The tag is passed by name because the first positional parameter of
                // eventOperationNotAllowed receives the message, as the call in the other overload
                // shows. Leaving the message out uses that function's default message.
                return Failure(exception =  ViewModelException.eventOperationNotAllowed(tag = tag))
            }
        }

        /**
         * Additional information that is optionally defined to provide customized properties for this
         * [ViewModelResult]. Retrieves the attribute value from the [error].
         */
        override val tag: Any?
            get() = error.tag
    }
}
