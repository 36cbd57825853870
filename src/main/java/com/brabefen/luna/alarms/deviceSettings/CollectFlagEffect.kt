/*
 * Collects a boolean flow through FlagEffect, so the state becomes true on any true emission and
 * stays unchanged on false.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class CollectFlagEffect(
    private val flow: Flow<Boolean>,
    private val state: MutableState<Boolean>,
) {
    suspend fun run() {
        flow.collectLatest(FlagEffect(state))
    }
}
