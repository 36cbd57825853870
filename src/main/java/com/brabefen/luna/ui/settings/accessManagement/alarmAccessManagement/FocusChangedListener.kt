/*
 * Copies focus changes into a shared boolean state: each callback passes the current isFocused
 * value to setCodeVisible, so gaining and losing focus both update it.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class FocusChangedListener(
    private val state: MutableState<Boolean>,
) : (FocusState) -> Unit {
    fun onFocusChanged(it: FocusState) {
        state.setCodeVisible(it.isFocused)
    }

    override fun invoke(focusState: FocusState) {
        onFocusChanged(focusState)
    }
}
