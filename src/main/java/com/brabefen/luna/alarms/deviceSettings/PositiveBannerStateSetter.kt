/*
 * Wraps a Boolean state as a (Boolean) -> Unit callback that writes its argument straight into the
 * state's value.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.MutableState

internal class PositiveBannerStateSetter(private val state: MutableState<Boolean>) : (Boolean) -> Unit {
    fun setValue(value: Boolean) { state.value = value }

    override fun invoke(value: Boolean) { setValue(value) }
}
