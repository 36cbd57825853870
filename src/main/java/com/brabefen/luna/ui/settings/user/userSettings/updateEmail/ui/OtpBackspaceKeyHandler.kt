/*
 * Handles Backspace for the OTP field at index, using the field text passed in when the handler
 * was built. An empty field moves back one field, and a filled field is cleared in place.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.ui

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.nativeKeyCode

internal class OtpBackspaceKeyHandler(
    private val text: String,
    private val index: Int,
    private val focusRequesters: List<FocusRequester>,
    private val onValueChanged: (Int, String) -> Unit
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        return handleKeyEvent(event)
    }

    private fun handleKeyEvent(event: KeyEvent): Boolean {
        // The Compose key is compared to the Android KEYCODE_DEL native code.
        if (event.key.nativeKeyCode == android.view.KeyEvent.KEYCODE_DEL) {
            // Backspace on an empty field clears and focuses the previous one
            if (text.isEmpty() && index != 0) {
                val previousIndex = index - 1
                focusRequesters.getOrNull(previousIndex)?.requestFocus()
                onValueChanged(previousIndex, "")
                // Example: with index 2 empty, field 1 gets focus, field 1 is cleared, and
                // focusIndex becomes 1.
                focusIndex = previousIndex
            } else if (text.isNotEmpty()) {
                onValueChanged(index, "")
            }
            // Backspace is consumed in every case, even on an empty first field, where nothing
            // changes.
            return true
        }
        // Other keys return false, so normal handling continues.
        return false
    }
}
