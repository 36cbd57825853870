package com.brabefen.luna.utils.viewmodel

/**
 * <P>Generic interface to hold an updated value state. All types that update the state of the progress status of a
 * [ViewModelResult] must implement this interface. </P>
 * @param T Any model to be passed into the [ViewModelResult] update. Defined as a type parameter for the [ViewModel]'s
 * [StateFlow] so that any type of model to be passed in without limit. Defined as null-able [T] so that in case there
 * is no new values to pass, a null-able default type can be assigned.
 * @see [ViewModelResult.Processing]
 */
sealed interface ProgressStatusInfo<out T> : ViewStateUpdateInfo<T> {
    /**
     * <p>Current progress as a fraction of total expected progress. E.g., a progress of 500 with a maximum of 1000
     * results in a fractional progress of 0.5 (50%).</p>
     */
    val progress: Float

    /**
     * <p>Registered current progress. Commonly used as a measurement of indicating the current state of a process as it
     * progresses towards its end. Equivalent to the progress attribute, but set without fractional parameterization.</p>
     */
    val currentProgress: Float

    /**
     * <p>Max expected progress received from the [ViewModelResult]'s event. Commonly used as a measurement of indicating
     * the last value the state of a process might take as it approaches its end.</p>
     */
    val max: Float
}
