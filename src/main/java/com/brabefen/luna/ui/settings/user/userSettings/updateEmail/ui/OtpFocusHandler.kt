/*
 * Focuses the OTP field at the shared focusIndex, which the text and backspace handlers update,
 * and shows the keyboard.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.ui

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class OtpFocusHandler(
    private val focusRequesters: List<FocusRequester>,
    private val keyboardController: SoftwareKeyboardController?,
) : () -> Unit {
    override fun invoke() {
        // An index out of range requests no focus.
        focusRequesters.getOrNull(focusIndex)?.requestFocus()
        keyboardController?.show()
    }
}
