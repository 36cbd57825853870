/*
 * Runs one banner dismissal through the view model and passes a BannerDismissCallback so
 * visibility can be written back into the shared state.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.MutableState
import com.google.accompanist.systemuicontroller.SystemUiController

class DismissBannerOnce(
    private val model: AlarmDeviceSettingsViewModel,
    private val controller: SystemUiController,
    private val index: Int,
    private val state: MutableState<Boolean>,
) {
    suspend fun run() {
        model.dismissBanner(BannerDismissCallback(state), controller, index)
    }
}
