package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.MutableState

/**
 * Setter lambda for updating the back-handler-enabled state, handed to the view model when a banner is dismissed.
 */
internal class BannerStateSetterLambda(private val state: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // Forwards the value unchanged, so the caller alone chooses enabled or disabled.
        state.setBackHandlerEnabled(value)
    }
}
