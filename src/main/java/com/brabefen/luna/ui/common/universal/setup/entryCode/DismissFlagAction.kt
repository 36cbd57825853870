package com.brabefen.luna.ui.common.universal.setup.entryCode

import androidx.compose.runtime.MutableState

/**
 * Dismisses the flag by setting showFlag to false.
 */
private class DismissFlagAction(
    private val showFlag: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showFlag.setShowExitDialog(false)
    }
}
