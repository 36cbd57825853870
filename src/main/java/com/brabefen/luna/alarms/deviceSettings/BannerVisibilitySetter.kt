/*
 * Turns a boolean Compose state into a function value, so dismissBanner can receive it and set the
 * state by invocation.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.MutableState

class BannerVisibilitySetter(private val state: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(isVisible: Boolean) {
        setVisible(isVisible)
    }

    fun setVisible(isVisible: Boolean) {
        state.updateState(isVisible)
    }
}
