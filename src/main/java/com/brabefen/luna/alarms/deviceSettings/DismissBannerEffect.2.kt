package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.MutableState
import com.google.accompanist.systemuicontroller.SystemUiController

class DismissBannerEffect(
    private val model: AlarmDeviceSettingsViewModel,
    private val controller: SystemUiController,
    private val bannerId: Int,
    private val state: MutableState<Boolean>
) {
    /**
     * Dismisses with no visibility check and suspends until dismissBanner returns. It passes
     * BannerHiddenSetter rather than BannerVisibilitySetter.
     */
    suspend operator fun invoke() {
        model.dismissBanner(BannerHiddenSetter(state), controller, bannerId)
    }
}
