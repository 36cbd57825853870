/*
 * Four singleton Throwable cases for a failed group lookup, matchable exhaustively.
 */
package com.brabefen.luna.windowactuators.model.group

sealed class GetGroupError : Throwable() {
    object BadRequestError : GetGroupError()
    object NotFoundError : GetGroupError()
    object ParameterError : GetGroupError()
    object OtherError : GetGroupError()
}
