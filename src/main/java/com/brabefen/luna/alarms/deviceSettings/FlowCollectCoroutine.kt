/*
 * Drives banner dismissal from a shared flow of grant results. Each emission gets a fresh
 * DismissBannerCoroutine built with the same model, controller, banner id and state.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.MutableState
import com.google.accompanist.systemuicontroller.SystemUiController
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest

internal class FlowCollectCoroutine(
    private val flow: SharedFlow<Boolean>,
    private val model: AlarmDeviceSettingsViewModel,
    private val controller: SystemUiController,
    private val bannerId: Int,
    private val state: MutableState<Boolean>,
) {
    suspend fun collect() {
        // collectLatest cancels the handling of an older value when a newer one arrives, so a
        // dismissal still suspended is abandoned in favour of the latest result.
        flow.collectLatest {
            DismissBannerCoroutine(
                model,
                controller,
                bannerId,
                state
            ).invoke(it)
        }
    }
}
