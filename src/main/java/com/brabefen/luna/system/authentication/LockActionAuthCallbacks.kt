package com.brabefen.luna.system.authentication

import android.content.Intent
import com.quabevan.error.BrabeFenOperationException

/**
 * Callbacks that will be used to respond to when handling the authentication completion for performing
 * a [LockAction] on a given [Lock]
 */
interface LockActionAuthCallbacks {
    /**
     * Called to launch the authentication check
     *
     * @param intent A pre configured intent that will be used for user to verify their Android Device
     * Authentication e.g. Fingerprint or PIN code
     */
    fun onLaunchAuthIntent(intent: Intent)

    /**
     * Callback to show prompt to user stating authentication is required
     *
     * @param authOperation The [AuthenticationOperation] that caused authentication check
     */
    fun onShowAuthRequiredPrompt(authOperation: AuthenticationOperation)

    /**
     * Authentication is not required to perform operation [LockAction], just continue operation
     */
    fun onAuthenticationNotRequired()

    /**
     * Authentication failed due to the provided error code
     */
    fun onAuthenticationFailed(operationErrorCode: BrabeFenOperationException.OperationErrorCode)
}
