/*
 * Handles Delete key presses for one OTP digit field, clearing the field or stepping back to the
 * previous one and recording that index in pendingFocusIndex.
 */
package com.brabefen.luna.onboard.common

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.NativeKeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.nativeKeyCode

internal class OtpBackspaceKeyHandler(
    private val text: String,
    private val index: Int,
    private val focusRequesters: List<FocusRequester>,
    private val onTextChange: (Int, String) -> Unit,
) {

    fun onKeyEvent(event: KeyEvent): Boolean {
        // Consumes every Delete press, even on an empty first field; other keys return false and
        // pass on.
        return if (event.key.nativeKeyCode == NativeKeyEvent.KEYCODE_DEL) {
            if (text.isEmpty() && index != 0) {
                focusRequesters[index - 1].requestFocus()
                onTextChange(index - 1, "")
                pendingFocusIndex = (index - 1)
            } else if (text.isNotEmpty()) {
                onTextChange(index, "")
            }
            true
        } else {
            false
        }
    }
}
