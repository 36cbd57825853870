/*
 * Do-nothing handler matching the three-argument email-validated callback, ignoring all its
 * arguments.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.ui

internal object NoOpEmailValidatedAction : (String, String, Boolean) -> Unit {

    override fun invoke(stepToken: String, emailValidated: String, useRecaptcha: Boolean) {
        // No Op
    }
}
