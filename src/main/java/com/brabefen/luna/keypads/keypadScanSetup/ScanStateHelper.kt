package com.brabefen.luna.keypads.keypadScanSetup

import androidx.compose.runtime.MutableState

/**
 * Writes the scan screen's shared Boolean states (the scan-requested flag and the banner flags)
 * from the callbacks the scan contents hand to their screens.
 */
object ScanStateHelper {

    fun setState(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    fun setValue(state: MutableState<Boolean>, value: Boolean) = setState(state, value)

    fun setFlag(state: MutableState<Boolean>, value: Boolean) = setState(state, value)
}
