/*
 * Writes each pin the screen reports into the shared pin state, so every reader of that state
 * recomposes.
 */
package com.brabefen.luna.ui.setup.setupSteps

import androidx.compose.runtime.MutableState

class PinInputChangeHandler(private val pinState: MutableState<String>) : (String) -> Unit {
    override fun invoke(pin: String) {
        pinState.value = pin
    }
}
