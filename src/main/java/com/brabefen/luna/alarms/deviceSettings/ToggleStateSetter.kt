/*
 * Callback form of a boolean Compose state: invoking it with a toggle value passes it unchanged to
 * updateState.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.MutableState

class ToggleStateSetter(private val state: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(isToggled: Boolean) {
        setVisible(isToggled)
    }

    fun setVisible(isToggled: Boolean) {
        state.updateState(isToggled)
    }
}
