package com.brabefen.luna.windowactuators.group.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

/**
 * Action for the name clear button.  Clears the name field while it has focus, otherwise
 * requests focus for it.
 */
class ClearNameOrFocusAction(private val requester: FocusRequester, private val focusRequested: MutableState<Boolean>, private val name: MutableState<String>) : () -> Unit {
    override fun invoke() {
        // A tap while unfocused only moves focus to the field; a second tap while focused empties
        // it.
        if (focusRequested.isFocusRequested()) {
            name.setInputText("")
        } else {
            requester.requestFocus()
        }
    }
}
