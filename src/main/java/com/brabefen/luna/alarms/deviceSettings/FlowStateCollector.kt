package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

/**
 * Collects the latest values of the flow with a [StateResetCollector].
 */
private class FlowStateCollector(
    private val flow: Flow<Boolean>,
    private val state: MutableState<Boolean>
) {
    suspend fun collect() {
        // Unlike a SharedFlow, this flow may complete, which ends collect(). One collector handles
        // every value.
        flow.collectLatest(StateResetCollector(state)::collectValue)
    }
}
