/*
 * Click handler that calls onConfirmed when the two code states hold equal strings, and otherwise
 * raises the invalid-code dialog flag, which it never clears itself.
 */
package com.brabefen.luna.ui.common.universal.setup.entryCode

import androidx.compose.runtime.MutableState

class ConfirmEntryCodeClick(
    private val confirmEntryCodeState: MutableState<String>,
    private val enteredCodeState: MutableState<String>,
    private val showInvalidDialog: MutableState<Boolean>,
    private val onConfirmed: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (confirmEntryCodeState.value == enteredCodeState.value) {
            onConfirmed()
        } else {
            showInvalidDialog.value = true
        }
    }
}
