/*
 * Refocuses the OTP field whose index the backspace and text handlers last stored in the shared
 * pendingFocusIndex.
 */
package com.brabefen.luna.onboard.common

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class FocusAndShowKeyboard(
    private val focusRequesters: List<FocusRequester>,
    private val controller: SoftwareKeyboardController?,
) : () -> Unit {

    override fun invoke() {
        focusRequesters[pendingFocusIndex].requestFocus()
        // A null controller skips showing the keyboard.
        controller?.show()
    }
}
