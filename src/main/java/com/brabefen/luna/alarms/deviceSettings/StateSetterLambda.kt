package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.MutableState

/**
 * Setter lambda for updating the back-handler-enabled state, handed to the view model when a banner is dismissed.
 */
internal class StateSetterLambda(private val state: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // Writes whatever value is passed, with no filtering or inversion here.
        state.setBackHandlerEnabled(value)
    }
}
