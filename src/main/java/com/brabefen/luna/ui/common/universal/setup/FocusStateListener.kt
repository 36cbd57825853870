/*
 * Copies the isFocused flag of each reported FocusState into the shared MutableState through
 * writeFlagState.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class FocusStateListener(private val focusedState: MutableState<Boolean>) {

    fun onFocusChanged(focusState: FocusState) {
        writeFlagState(focusedState, focusState.isFocused)
    }
}
