/*
 * Lists the failures an unregister flow can report as throwable singletons, so an exhaustive when
 * can match each one by identity.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model

sealed class UnregisterInteractiveCredentialError : Exception() {
    object BLEConnectionError : UnregisterInteractiveCredentialError()
    object InitError : UnregisterInteractiveCredentialError()
    object UnregisterError : UnregisterInteractiveCredentialError()
    object NetworkError : UnregisterInteractiveCredentialError()
    object UnknownError : UnregisterInteractiveCredentialError()
}
