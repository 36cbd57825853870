/*
 * Wraps one banner dismissal as a suspendable call, with the view model, system UI controller,
 * banner id and visibility state bound at construction.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.MutableState
import com.google.accompanist.systemuicontroller.SystemUiController

internal class BannerDismissCoroutine(
    private val model: AlarmDeviceSettingsViewModel,
    private val controller: SystemUiController,
    private val bannerId: Int,
    private val state: MutableState<Boolean>,
) {
    suspend fun dismiss() {
        // The state is wrapped in a DismissStateCallback, so any visibility passed to that
        // callback lands in this same state.
        model.dismissBanner(DismissStateCallback(state), controller, bannerId)
    }
}
