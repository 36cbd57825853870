package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * Continue on the Wi-Fi password screen: hides the keyboard, then hands the password as it is at
 * click time to onContinue.
 */
class ContinueClickAction(
    private val keyboardController: SoftwareKeyboardController?,
    private val onContinue: (String) -> Unit,
    private val passwordState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        keyboardController?.hide()
        onContinue(readText(passwordState))
    }
}
