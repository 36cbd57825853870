/*
 * Handles a toggle change by asking the view model to dismiss the banner if it is visible, then
 * updating the shared state when the toggle turns off.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.MutableState
import com.google.accompanist.systemuicontroller.SystemUiController

class ConditionalDismissBannerEffect(
    private val model: AlarmDeviceSettingsViewModel,
    private val controller: SystemUiController,
    private val bannerId: Int,
    private val state: MutableState<Boolean>
) {
    suspend fun handleToggle(value: Boolean) {
        if (state.isBannerVisible()) {
            model.dismissBanner(BannerVisibilitySetter(state), controller, bannerId)
        }
        // Runs after dismissBanner returns, so for false this write comes last; for true the state
        // is left as dismissBanner left it.
        if (!value) state.updateState(true)
    }
}
