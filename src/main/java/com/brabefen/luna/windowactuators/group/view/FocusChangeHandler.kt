package com.brabefen.luna.windowactuators.group.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/**
 * Listener for focus changes to update the state of the text input.
 */
class FocusChangeHandler(private val state: MutableState<Boolean>) : (FocusState) -> Unit {
    /**
     * Writes the focus flag on every change, so both gaining and losing focus are recorded.
     */
    override fun invoke(focusState: FocusState) {
        state.setFocusRequested(focusState.isFocused)
    }
}
