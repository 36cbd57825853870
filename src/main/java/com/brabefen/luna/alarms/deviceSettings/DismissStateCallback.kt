/*
 * Adapts a MutableState into a (Boolean) -> Unit callback that passes each reported visibility to
 * writeBoolState.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.MutableState

internal class DismissStateCallback(private val state: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        onChanged(visible)
    }

    fun onChanged(visible: Boolean) {
        writeBoolState(state, visible)
    }
}
