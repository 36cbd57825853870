package com.brabefen.luna.utils.viewmodel

/**
 * <P> Defines when a [ViewModelResult] update was triggered by a [ViewModel].</P>
 * @see [EVENT]
 * @see [INITIALIZATION]
 * @see [NOT_IMPLEMENTED]
 */
enum class OperationType {
    /**
     * <p> Indicates an action as a result of a [ViewModel] initialization.</p>
     */
    INITIALIZATION,

    /**
     * <p> Indicates an event as a result of an action invoked on a [ViewModel] (E.g.: When an event is sent to a
     * [ViewModel] for processing).</p>
     */
    EVENT,

    /**
     * <p> A value of [EVENT] or [INITIALIZATION] is currently not supported for the return value.</p>
     */
    NOT_IMPLEMENTED;
}
