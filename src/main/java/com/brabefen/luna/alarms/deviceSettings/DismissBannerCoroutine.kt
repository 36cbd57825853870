/*
 * Handles one grant result. A visible banner is handed to the view model for dismissal, and a
 * refused grant then sets the banner state to true.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.MutableState
import com.google.accompanist.systemuicontroller.SystemUiController

internal class DismissBannerCoroutine(
    private val model: AlarmDeviceSettingsViewModel,
    private val controller: SystemUiController,
    private val bannerId: Int,
    private val state: MutableState<Boolean>,
) {
    /**
     * The operator lets callers write instance(flag).
     */
    suspend operator fun invoke(isGranted: Boolean) = invokeTyped(isGranted)

    // Dismisses a shown banner, then shows it again while the flag is false.
    private suspend fun invokeTyped(isGranted: Boolean) {
        // When state is false this is skipped, so dismissBanner is called only for a banner
        // currently marked visible.
        if (state.value) {
            model.dismissBanner(VisibilityToggleCallback(state), controller, bannerId)
        }
        // This runs only after any dismissal finishes. For example, with state true and isGranted
        // false, the banner is dismissed first and true is written afterwards.
        if (!isGranted) {
            writeBoolState(state, true)
        }
    }
}
