/*
 * Closes the dialog by writing false to its flag state, then runs onRun, always in that order.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.runtime.MutableState

class CloseAndRunAction(
    private val onRun: () -> Unit,
    private val dialogState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        writeFlagState(dialogState, false)
        onRun()
    }
}
