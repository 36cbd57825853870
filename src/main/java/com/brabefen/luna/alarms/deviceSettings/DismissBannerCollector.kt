package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.MutableState
import com.google.accompanist.systemuicontroller.SystemUiController

/**
 * Collector that dismisses the banner while the back handler is enabled and re-enables
 * the back handler when a false value arrives.
 */
internal class DismissBannerCollector(
    private val viewModel: AlarmDeviceSettingsViewModel,
    private val systemUiController: SystemUiController,
    private val bannerId: Int,
    private val state: MutableState<Boolean>
) {
    /**
     * A newer value from collectLatest cancels this call, possibly mid-dismissal.
     */
    suspend fun collectValue(value: Boolean) {
        // This is checked before the re-enable below, so a false value arriving while disabled
        // enables the handler without dismissing.
        if (state.getBackHandlerEnabled()) {
            viewModel.dismissBanner(BannerStateSetterLambda(state), systemUiController, bannerId)
        }
        if (value.not()) {
            state.setBackHandlerEnabled(true)
        }
    }
}
