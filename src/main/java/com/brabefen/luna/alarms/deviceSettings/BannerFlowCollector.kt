/*
 * Feeds each Boolean from the shared flow to one DismissBannerCollector, which dismisses the
 * banner while the back handler is enabled and re-enables the handler on false.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.MutableState
import com.google.accompanist.systemuicontroller.SystemUiController
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * Collects the latest values of the shared flow with a [DismissBannerCollector].
 */
private class BannerFlowCollector(
    private val flow: SharedFlow<Boolean>,
    private val viewModel: AlarmDeviceSettingsViewModel,
    private val systemUiController: SystemUiController,
    private val bannerId: Int,
    private val state: MutableState<Boolean>
) {
    suspend fun collect() {
        // If the previous collectValue is still suspended when a newer value arrives,
        // collectLatest cancels it and restarts with the new value.
        flow.collectLatest(DismissBannerCollector(viewModel, systemUiController, bannerId, state)::collectValue)
    }
}
