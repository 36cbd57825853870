/*
 * Names the failures a credential registration can end in, and because the sealed base extends
 * Exception, each one can be thrown or wrapped in a Result.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
sealed class RegisterInteractiveCredentialError : Exception() {
    /**
     * Cases are singleton objects without a message or cause, so they are told apart only by type.
     */
    object RegisterError : RegisterInteractiveCredentialError()

    object PrepareNetworkError : RegisterInteractiveCredentialError()
    object PrepareBLEConnectionError : RegisterInteractiveCredentialError()

    object GuideNetworkError : RegisterInteractiveCredentialError()
    object GuideBLEConnectionError : RegisterInteractiveCredentialError()

    object UnknownError : RegisterInteractiveCredentialError()
    object MaximumStorageReachedError : RegisterInteractiveCredentialError()
}
