package com.brabefen.luna.ui.setup.setupWifi

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Named flow collector for the wifi password screen connection result.
 */
internal class ConnectionResultCollector(
    private val onSetupCompleted: () -> Unit,
    private val loadingState: MutableState<Boolean>,
) : FlowCollector<Boolean> {
    /**
     * Any result first hides the spinner; a failed connection leaves the password screen open.
     */
    override suspend fun emit(isConnected: Boolean) {
        loadingState.value = false
        if (isConnected) {
            onSetupCompleted()
        }
    }
}
