/*
 * Acts as a flow handler that can only set the state to true; false emissions are ignored, so it
 * never resets it.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.MutableState

class FlagEffect(
    private val state: MutableState<Boolean>,
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(value: Boolean) {
        if (value) {
            state.value = true
        }
    }
}
