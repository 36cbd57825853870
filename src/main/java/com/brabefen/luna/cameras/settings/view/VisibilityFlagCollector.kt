/*
 * Latches a Boolean flow into Compose state: any true emission sets it true, and false is ignored,
 * so it never resets here.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

class VisibilityFlagCollector(
    private val state: MutableState<Boolean>,
) : FlowCollector<Boolean> {

    override suspend fun emit(visible: Boolean) {
        if (visible) {
            state.value = true
        }
    }
}
