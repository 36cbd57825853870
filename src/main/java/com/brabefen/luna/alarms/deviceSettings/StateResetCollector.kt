package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.MutableState

/**
 * Collector that sets the sync-in-progress state when a true value arrives.
 */
internal class StateResetCollector(
    private val state: MutableState<Boolean>
) {
    suspend fun collectValue(value: Boolean) {
        // False values are ignored, so this never clears sync-in-progress.
        if (value) state.value = true
    }
}
