/*
 * Singleton Throwable cases for rejecting a custom location: duplicate, bad length, or another
 * failure.
 */
package com.brabefen.luna.windowactuators.model.settings

sealed class SetCustomLocationError : Throwable() {
    object DuplicateError : SetCustomLocationError()
    object LengthError : SetCustomLocationError()
    object OtherError : SetCustomLocationError()
}
