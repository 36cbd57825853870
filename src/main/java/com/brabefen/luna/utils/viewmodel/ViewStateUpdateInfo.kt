package com.brabefen.luna.utils.viewmodel

/**
 * <P>Generic interface to hold an updated value state. All types that update the state of a [ViewModelResult] must
 * implement this interface. </P>
 * @param T Any model to be passed into the [ViewModelResult] update. Defined as a type parameter for the [ViewModel]'s
 * [StateFlow] so that any type of model to be passed in without limit. Defined as null-able [T] so that in case there
 * is no new values to pass, a null-able default type can be assigned.
 * @see [ViewModelResult.Success]
 * @see [ViewModelResult.Processing]
 */
sealed interface ViewStateUpdateInfo<out T> : ViewModelResultInfo {
    /**
     * <P>Used to associate a value with this [ViewModelResult] event trigger. Can be used to provide intermediary
     * values during a long processing operation to be used as temporary state values.</P>
     */
    val value: T?
}
