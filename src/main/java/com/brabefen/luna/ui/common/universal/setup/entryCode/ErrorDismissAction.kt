/*
 * Wraps a Boolean state as a no-argument callback that passes it to writeFlagState with false.
 */
package com.brabefen.luna.ui.common.universal.setup.entryCode

import androidx.compose.runtime.MutableState
import com.brabefen.luna.ui.common.universal.setup.writeFlagState

class ErrorDismissAction(
    private val state: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        writeFlagState(state, false)
    }
}
