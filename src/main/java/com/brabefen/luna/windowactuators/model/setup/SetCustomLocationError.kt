/*
 * Closed set of custom-location failures that can be thrown and matched exhaustively with when.
 */
package com.brabefen.luna.windowactuators.model.setup

sealed class SetCustomLocationError : Throwable() {

    /**
     * Each case is a singleton, so every throw reuses one instance and the stack trace from its
     * first creation.
     */
    object HouseNotFoundError : SetCustomLocationError()

    object ForbiddenError : SetCustomLocationError()

    object InvalidHouseIdError : SetCustomLocationError()

    object ParameterError : SetCustomLocationError()

    object LengthError : SetCustomLocationError()

    object DuplicateError : SetCustomLocationError()

    object OtherError : SetCustomLocationError()
}
