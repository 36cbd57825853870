/*
 * Applies typed input to one OTP field and moves focus to the next field after a digit is entered.
 */
package com.brabefen.luna.onboard.common

import androidx.compose.ui.focus.FocusRequester
import com.brabefen.luna.onboard.common.vm.OTPUiState

internal class OtpTextChangeHandler(
    private val onValueChange: (Int, String) -> Unit,
    private val index: Int,
    private val state: OTPUiState,
    private val focusRequesters: List<FocusRequester>,
) {

    fun onTextChanged(value: String) {
        // Values longer than one character are ignored entirely, so no update reaches
        // onValueChange.
        if (value.length <= 1) {
            onValueChange(index, value)
            if (value.isNotEmpty() && index < (state.stringList.size - 1)) {
                focusRequesters[(index + 1)].requestFocus()
                pendingFocusIndex = (index + 1)
            }
        }
    }
}
