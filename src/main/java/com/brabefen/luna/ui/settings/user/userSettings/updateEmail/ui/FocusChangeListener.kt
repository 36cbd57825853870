/*
 * Shows the software keyboard when the observed field gains focus.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.ui

import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class FocusChangeListener(private val controller: SoftwareKeyboardController?) : (FocusState) -> Unit {

    override fun invoke(state: FocusState) {
        if (state.isFocused)
            // A null controller is skipped, and losing focus hides nothing.
            controller?.show()
    }
}
