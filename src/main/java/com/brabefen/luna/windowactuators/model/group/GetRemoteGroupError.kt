/*
 * Six singleton Throwable cases for a failed remote-group fetch; the sealed parent lets a when
 * cover them all without an else branch.
 */
package com.brabefen.luna.windowactuators.model.group

sealed class GetRemoteGroupError : Throwable() {
    object ParameterError : GetRemoteGroupError()
    object ForbiddenError : GetRemoteGroupError()
    object BadRequestError : GetRemoteGroupError()
    object OtherError : GetRemoteGroupError()
    object DeviceNotFoundError : GetRemoteGroupError()

    object InvalidDataError : GetRemoteGroupError()
}
