/*
 * Failure kinds for OTA information, each a singleton Throwable, so callers can match them
 * exhaustively with when.
 */
package com.brabefen.luna.windowactuators.model.ota

sealed class OtaInfoError : Throwable() {
    object BadRequestError : OtaInfoError()
    object UnprocessableError : OtaInfoError()
    object ParameterError : OtaInfoError()
    object NotFoundError : OtaInfoError()
    object ForbiddenError : OtaInfoError()
    object OtherError : OtaInfoError()
}
