/*
 * Wraps a Boolean MutableState as a no-argument callback that passes that state and false to
 * ScanStateHelper.setFlag.
 */
package com.brabefen.luna.keypads.keypadScanSetup

import androidx.compose.runtime.MutableState

internal class ClearBannerFlagAction(
    private val flagState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        ScanStateHelper.setFlag(flagState, false)
    }
}
