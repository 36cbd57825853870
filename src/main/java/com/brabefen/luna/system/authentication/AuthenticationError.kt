/*
 * Failures of an authentication attempt. Each case is a singleton Throwable, so it can be thrown
 * or compared by identity.
 */
package com.brabefen.luna.system.authentication

sealed class AuthenticationError : Throwable() {
    object DeviceNotSecure : AuthenticationError()
    object NoInternetConnection : AuthenticationError()
    object Canceled : AuthenticationError()
}
