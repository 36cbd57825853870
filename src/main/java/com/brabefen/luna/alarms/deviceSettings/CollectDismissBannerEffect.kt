/*
 * Collects a shared boolean flow and passes each emission to a DismissBannerEffect built from the
 * same model, controller, index and state.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.MutableState
import com.google.accompanist.systemuicontroller.SystemUiController
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest

class CollectDismissBannerEffect(
    private val flow: SharedFlow<Boolean>,
    private val model: AlarmDeviceSettingsViewModel,
    private val controller: SystemUiController,
    private val index: Int,
    private val state: MutableState<Boolean>,
) {
    suspend fun run() {
        // Never returns normally, since a SharedFlow never completes, and a newer emission cancels
        // any handler still running.
        flow.collectLatest(DismissBannerEffect(model, controller, index, state))
    }
}
