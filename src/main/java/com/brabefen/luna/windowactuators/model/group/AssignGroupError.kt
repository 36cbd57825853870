/*
 * Singleton Throwable cases for a failed group assignment; because the parent is sealed, a when
 * over them needs no else branch.
 */
package com.brabefen.luna.windowactuators.model.group

sealed class AssignGroupError : Throwable() {
    object BadRequestError : AssignGroupError()
    object ConflictError : AssignGroupError()
    object NotFoundError : AssignGroupError()
    object ParameterError : AssignGroupError()
    object ForbiddenError : AssignGroupError()
    object OtherError : AssignGroupError()
}
