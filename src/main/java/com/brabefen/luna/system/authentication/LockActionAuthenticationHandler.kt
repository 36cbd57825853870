package com.brabefen.luna.system.authentication

import android.content.Intent
import com.brabefen.ble2.LockAction
import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.utils.AuResult
import com.quabevan.error.BrabeFenOperationException

/**
 * Checks through this [Authenticator] whether authentication is required to perform the given [LockAction]
 * and reports the outcome so the calling scope can continue in a way that is appropriate
 *
 * @param authCallbacks The [LockActionAuthCallbacks] that are called in order to respond to handle the
 * authentication process that is prompted by the [Authenticator]
 */
fun Authenticator.authenticateLockAction(lockAction: LockAction, authCallbacks: LockActionAuthCallbacks) {
    // A lock action is always evaluated as a RemoteOperation, so only secureRemoteAccess and the
    // debug preference decide whether authentication is required.
    val authOperation = AuthenticationOperation.RemoteOperation(lockAction)
    authenticationRequired(
        authOperation,
        object : Authenticator.AuthenticatorEvents {
            override fun onAuthenticatorSuccess(authenticationRequired: Boolean) {
                if (authenticationRequired) {
                    handleAuthenticationIntent(this@authenticateLockAction, authOperation, authCallbacks)
                } else {
                    authCallbacks.onAuthenticationNotRequired()
                }
            }

            override fun onAuthenticationFailed(operationErrorCode: BrabeFenOperationException.OperationErrorCode) {
                // NotAuthorized is passed straight to the caller. Any other failure, such as being
                // offline, a policy error or an unhandled operation, falls back to asking for
                // device credentials. A failed policy check therefore skips authentication only
                // when the debug preference is set.
                if (operationErrorCode == BrabeFenOperationException.OperationErrorCode.NotAuthorized) {
                    authCallbacks.onAuthenticationFailed(operationErrorCode)
                } else {
                    if (!Prefs.getDebugNativeAuthenticationDisabled()) {
                        handleAuthenticationIntent(this@authenticateLockAction, authOperation, authCallbacks)
                    } else {
                        authCallbacks.onAuthenticationNotRequired()
                    }
                }
            }
        }
    )
}

fun handleAuthenticationIntent(
    authenticator: Authenticator,
    operation: AuthenticationOperation,
    authCallbacks: LockActionAuthCallbacks
) {
    // Without a secure lock screen no intent can be built, so the caller is asked to show a prompt
    // instead of launching one.
    when (val authIntent = authenticator.authenticationIntent(operation)) {
        is AuResult.Success -> {
            authCallbacks.onLaunchAuthIntent(authIntent.value)
        }
        is AuResult.Failure -> {
            authCallbacks.onShowAuthRequiredPrompt(operation)
        }
    }
}
