/*
 * Sealed set of update-email events that a `when` can match exhaustively: validation success with
 * step token, validated email and reCAPTCHA flag, invalid email, attempt limit reached, or hide
 * keyboard.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.vm

sealed class UpdateEmailEventFlow {
    data class EmailValidateSuccess(
        val stepToken: String,
        val emailValidated: String,
        val useRecaptcha: Boolean
    ) : UpdateEmailEventFlow()

    data object OnEmailInvalid : UpdateEmailEventFlow()

    data object OnReachMaxAttempt : UpdateEmailEventFlow()

    data object HideKeyboard : UpdateEmailEventFlow()
}
