/*
 * Mirrors a flow of grant results into a Compose state by running a new FlowStateCoroutine per
 * value.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal class FlowStateCollectCoroutine(private val flow: Flow<Boolean>, private val state: MutableState<Boolean>) {
    suspend fun collect() {
        // collectLatest cancels a still-running handler when a newer value arrives.
        flow.collectLatest { FlowStateCoroutine(state).invoke(it) }
    }
}
