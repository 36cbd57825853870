/*
 * Singleton Throwable failures matched exhaustively with when; unlike OtaInfoError, it has no
 * unprocessable case.
 */
package com.brabefen.luna.windowactuators.model.ota

sealed class OtaResultError : Throwable() {
    object BadRequestError : OtaResultError()
    object NotFoundError : OtaResultError()
    object ParameterError : OtaResultError()
    object ForbiddenError : OtaResultError()
    object OtherError : OtaResultError()
}
