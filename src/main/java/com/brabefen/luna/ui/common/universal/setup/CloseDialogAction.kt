/*
 * Reusable no-argument action that closes a dialog by writing false to its flag state.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.runtime.MutableState

class CloseDialogAction(
    private val dialogState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        writeFlagState(dialogState, false)
    }
}
