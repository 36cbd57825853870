package com.brabefen.luna.utils.viewmodel

/**
 * Because this is sealed, every implementation lives in this module and package. A when over its
 * subtypes can therefore be exhaustive without an else branch.
 */
sealed interface ViewModelResultInfo {
    /**
     * <P>Indicates whether this [ViewModelResult] was the result of an [OperationType.INITIALIZATION] or
     * [OperationType.EVENT] process.</P>
     * @see [OperationType]
     */
    val operationType: OperationType

    /**
     * <P>Indicates the ViewModel [tag] associated with this [ViewModelResult]. Parameter is optional and can be used to
     * assign custom-made properties that might be required during the evaluation of this result. Commonly used during
     * the process flow to indicate supplemental information that can only be conveyed during the processing of a
     * [ViewModelResult] instance. Properties on the current class imply the full state of the ViewModel as the current
     * instance was received.</P>
     */
    val tag: Any?
}
