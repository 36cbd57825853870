/*
 * Hub-registration failures as nine singleton objects under a sealed Throwable, so a `when` that
 * covers all nine needs no else branch.
 */
package com.brabefen.luna.windowactuators.model.setup

sealed class RegisterHubError : Throwable() {
    object ParameterError : RegisterHubError()
    object IllegalDeviceError : RegisterHubError()
    object ForbiddenError : RegisterHubError()
    object ResourceNotFoundError : RegisterHubError()
    object ConflictError : RegisterHubError()
    object PreconditionFailedError : RegisterHubError()
    object RegistrationFailError : RegisterHubError()
    object BadRequestError: RegisterHubError()
    object OtherError : RegisterHubError()
}
