/*
 * Defines four password-flow events as data objects, so each is a single instance with a readable
 * toString.
 */
package com.brabefen.luna.ui.settings.user.password.viewmodel

sealed class UpdatePasswordEvent {
    data object PasswordInvalid : UpdatePasswordEvent()

    data object PasswordDoNotMatch : UpdatePasswordEvent()

    data object CreatePasswordSuccess : UpdatePasswordEvent()

    data object FinishCreatePassword : UpdatePasswordEvent()
}
