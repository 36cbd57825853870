/*
 * Handles each collected boolean in two steps: it dismisses the banner through the view model
 * while the state is set, then sets the state to true if the value is false.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.MutableState
import com.google.accompanist.systemuicontroller.SystemUiController

class DismissBannerEffect(
    private val model: AlarmDeviceSettingsViewModel,
    private val controller: SystemUiController,
    private val index: Int,
    private val state: MutableState<Boolean>,
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(value: Boolean) {
        // The state is read before the write below, so with the state false and the value false,
        // it writes true without dismissing, and only the next emission dismisses.
        if (readBooleanState(state)) {
            model.dismissBanner(SetBannerHiddenCallback(state), controller, index)
        }

        if (!value) {
            writeBooleanState(state, true)
        }
    }

    /**
     * Dismisses with no visibility check and suspends until dismissBanner returns. It passes
     * SetBannerHiddenCallback rather than BannerVisibilitySetter.
     */
    suspend operator fun invoke() {
        model.dismissBanner(SetBannerHiddenCallback(state), controller, index)
    }
}
