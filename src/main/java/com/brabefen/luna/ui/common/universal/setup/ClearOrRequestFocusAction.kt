/*
 * Each invoke does one of two things: while the field is focused it passes the text state and an
 * empty string to writeText, otherwise it requests focus if enabled.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester

class ClearOrRequestFocusAction(
    private val enabled: Boolean,
    private val requester: FocusRequester,
    private val isFocused: State<Boolean>,
    private val value: MutableState<String>
) {
    operator fun invoke() {
        if (isFocused.value) {
            writeText(value, "")
        } else if (enabled) {
            // When the field is neither focused nor enabled, invoke does nothing.
            requester.requestFocus()
        }
    }
}
