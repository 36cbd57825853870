/*
 * Sets the shared Boolean state to true on each call and never resets it.
 */
package com.brabefen.luna.ui.settings.matter.screen

import androidx.compose.runtime.MutableState

class FabricListButtonClick(
    private val state: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        state.value = true
    }
}
