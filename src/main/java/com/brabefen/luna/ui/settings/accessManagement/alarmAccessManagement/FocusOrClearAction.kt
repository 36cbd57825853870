/*
 * Single action whose effect depends on the visibility flag: when it reads visible, it empties the
 * entered code; otherwise it requests focus for the input.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

internal class FocusOrClearAction(
    private val focusRequester: FocusRequester,
    private val visibleState: MutableState<Boolean>,
    private val enteredCodeState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Focus is not requested in the visible case, and the code is not cleared in the other
        // case.
        if (visibleState.isCodeVisible) {
            enteredCodeState.setEnteredCode("")
        } else {
            focusRequester.requestFocus()
        }
    }
}
