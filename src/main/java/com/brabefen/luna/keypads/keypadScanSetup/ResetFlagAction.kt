/*
 * No-argument callback that clears the given flag by passing false to ScanStateHelper.setFlag.
 */
package com.brabefen.luna.keypads.keypadScanSetup

import androidx.compose.runtime.MutableState

internal class ResetFlagAction(
    private val flagState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        ScanStateHelper.setFlag(flagState, false)
    }
}
