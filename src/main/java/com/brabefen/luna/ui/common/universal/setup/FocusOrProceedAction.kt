/*
 * IME action for the name field: when readFlagState reports the shared focus flag as set it calls
 * onProceed, otherwise it only requests focus through the requester.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

internal class FocusOrProceedAction(
    private val onProceed: () -> Unit,
    private val requester: FocusRequester,
    private val hasFocusState: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        if (readFlagState(hasFocusState)) {
            onProceed()
        } else {
            requester.requestFocus()
        }
    }
}
