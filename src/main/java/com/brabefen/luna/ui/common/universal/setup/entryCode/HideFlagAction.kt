package com.brabefen.luna.ui.common.universal.setup.entryCode

import androidx.compose.runtime.MutableState

/**
 * Hides the flag by setting showFlag to false.
 */
private class HideFlagAction(
    private val showFlag: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showFlag.setShowExitDialog(false)
    }
}
