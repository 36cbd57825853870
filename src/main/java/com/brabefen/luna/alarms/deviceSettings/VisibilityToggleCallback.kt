/*
 * Has the same shape as DismissStateCallback: it exposes a MutableState as a (Boolean) -> Unit
 * that forwards each value to writeBoolState.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.MutableState

internal class VisibilityToggleCallback(private val visibleState: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        onChanged(visible)
    }

    fun onChanged(visible: Boolean) {
        writeBoolState(visibleState, visible)
    }
}
