/*
 * Forwards one-character edits of the OTP field at index, then moves focus to the next field and
 * records it in the shared focusIndex.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.ui

import androidx.compose.ui.focus.FocusRequester
import com.brabefen.luna.ui.settings.user.userSettings.updateEmail.vm.VerifyEmailOTPUiState

internal class OtpTextChangeHandler(
    private val onValueChanged: (Int, String) -> Unit,
    private val index: Int,
    private val otpState: VerifyEmailOTPUiState,
    private val focusRequesters: List<FocusRequester>
) : (String) -> Unit {

    override fun invoke(value: String) {
        onTextChanged(value)
    }

    private fun onTextChanged(text: String) {
        // Text longer than one character, such as a paste, is dropped without calling
        // onValueChanged.
        if (text.length <= 1) {
            onValueChanged(index, text)
            // Example: with 6 elements, typing in index 4 moves focus to 5, but typing in index 5
            // stays put. Clearing a field never moves focus.
            if (text.isNotEmpty() && index < otpState.otpElement.size - 1) {
                val nextIndex = index + 1
                focusRequesters.getOrNull(nextIndex)?.requestFocus()
                focusIndex = nextIndex
            }
        }
    }
}
