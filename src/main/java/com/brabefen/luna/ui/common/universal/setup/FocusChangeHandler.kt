/*
 * Focus callback that writes whether the observed element is focused into the shared flag, through
 * writeFlagState.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class FocusChangeHandler(private val hasFocusState: MutableState<Boolean>) : Function1<FocusState, Unit> {
    override fun invoke(it: FocusState) = writeFlagState(hasFocusState, it.isFocused)
}
