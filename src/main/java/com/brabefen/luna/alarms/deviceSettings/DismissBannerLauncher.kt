/*
 * Dismisses one banner through the view model on a single call, without the value checks
 * DismissBannerCollector applies.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.MutableState
import com.google.accompanist.systemuicontroller.SystemUiController

/**
 * Launcher for dismissing a banner.
 */
private class DismissBannerLauncher(
    private val viewModel: AlarmDeviceSettingsViewModel,
    private val systemUiController: SystemUiController,
    private val bannerId: Int,
    private val state: MutableState<Boolean>
) {
    suspend fun launch() {
        // The StateSetterLambda lets the view model write the back-handler-enabled flag held in
        // state.
        viewModel.dismissBanner(StateSetterLambda(state), systemUiController, bannerId)
    }
}
