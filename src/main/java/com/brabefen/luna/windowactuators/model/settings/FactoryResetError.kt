/*
 * Failure cases of a factory reset. Each is a singleton Throwable, so callers can throw it and
 * match it exhaustively in a when.
 */
package com.brabefen.luna.windowactuators.model.settings

sealed class FactoryResetError : Throwable() {
    object ValidationError : FactoryResetError()
    object FetchConnectedLockException : FactoryResetError()
    object FactoryResetHubError : FactoryResetError()
    object ResetError : FactoryResetError()
    object OtherError : FactoryResetError()
}
