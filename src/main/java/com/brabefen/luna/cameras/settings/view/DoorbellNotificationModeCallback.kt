/*
 * Handles a notification-mode choice as a function object, so it can go wherever a
 * (DoorbellNotificationMode) -> Unit lambda is expected.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.MutableState
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.model.doorbell.settings.EagleSettings

internal class DoorbellNotificationModeCallback(
    private val model: CameraSettingsViewModel,
    private val failureBanner: MutableState<Boolean>,
    private val positiveBanner: MutableState<Boolean>
) : (EagleSettings.DoorbellNotificationMode) -> Unit {

    override fun invoke(notificationMode: EagleSettings.DoorbellNotificationMode) {
        // Banners are cleared before the request, so an earlier success or failure message is not
        // shown against the new mode.
        dismissBanners(failureBanner, positiveBanner)
        model.setDoorbellNotificationMode(notificationMode)
    }
}
