/*
 * Focus listener that copies isFocused from each new FocusState into the shared flag, then passes
 * that same value to the callback.
 */
package com.brabefen.luna.ui.common.universal.setting

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class FocusChangeHandler(
    private val onFocusChangedCallback: (Boolean) -> Unit,
    private val flagState: MutableState<Boolean>
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        flagState.value = focusState.isFocused
        onFocusChangedCallback.invoke(flagState.value)
    }
}
