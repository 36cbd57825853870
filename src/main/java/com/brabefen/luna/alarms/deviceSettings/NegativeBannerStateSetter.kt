/*
 * Adapts a Boolean state into a (Boolean) -> Unit callback that stores each value through
 * setBackHandlerEnabled.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.MutableState

internal class NegativeBannerStateSetter(private val state: MutableState<Boolean>) : (Boolean) -> Unit {
    fun setValue(value: Boolean) { state.setBackHandlerEnabled(value) }

    override fun invoke(value: Boolean) { setValue(value) }
}
