/*
 * Keyboard done handler that continues with the current code only when the state marks it valid,
 * the same check the continue button uses.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmCodeOnlyUser

import androidx.compose.foundation.text.KeyboardActionScope

internal class OnKeyboardDoneAction(
    private val state: AlarmCodeAccessViewModel.AlarmCredentialsViewState,
    private val onContinue: (String) -> Unit
) :
    (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) = onDone(scope)

    private fun onDone(scope: KeyboardActionScope) {
        // An invalid code is ignored, with no feedback.
        if (state.isCodeValid) {
            onContinue(state.code)
        }
    }
}
