/*
 * A focus-change callback that copies FocusState.isFocused into errorShown, so the flag becomes
 * true on gaining focus and false on losing it; FocusRequestAction branches on this flag.
 */
package com.brabefen.luna.ui.common.universal.setup.entryCode

import androidx.compose.runtime.MutableState
import com.brabefen.luna.ui.common.universal.setup.writeFlagState
import androidx.compose.ui.focus.FocusState

internal class FocusStateTracker(
    private val errorShown: MutableState<Boolean>
) : Function1<FocusState, Unit> {
    override fun invoke(it: FocusState) {
        writeFlagState(errorShown, it.isFocused)
    }
}
