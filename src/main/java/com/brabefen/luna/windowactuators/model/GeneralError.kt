/*
 * Sealed Throwable with singleton cases, so it can be thrown and matched exhaustively.
 */
package com.brabefen.luna.windowactuators.model

sealed class GeneralError: Throwable() {
    object NetworkFailureError: GeneralError()
    object ParameterError: GeneralError()
}
