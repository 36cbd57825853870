/*
 * Adapts a text-change callback into a shared string state: each new value is passed to
 * setEnteredCode on that state.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement

import androidx.compose.runtime.MutableState

internal class CodeChangedListener(
    private val state: MutableState<String>,
) : (String) -> Unit {
    fun onCodeChanged(newCode: String) {
        state.setEnteredCode(newCode)
    }

    override fun invoke(newCode: String) {
        onCodeChanged(newCode)
    }
}
