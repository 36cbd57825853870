/*
 * Turns the doorbell notification switch into a (Boolean) -> Unit object. It first dismisses both
 * banners, then asks the view model to enable or disable button notifications.
 */
package com.brabefen.luna.cameras.settings.view

import android.content.Context
import androidx.compose.runtime.MutableState
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel

internal class DoorbellNotificationToggleCallback(
    private val model: CameraSettingsViewModel,
    private val context: Context,
    private val failureBanner: MutableState<Boolean>,
    private val positiveBanner: MutableState<Boolean>
) : (Boolean) -> Unit {

    override fun invoke(enabled: Boolean) {
        dismissBanners(failureBanner, positiveBanner)
        // The Context is passed along with the flag because the view model call takes one.
        model.setIsDoorbellButtonNotificationEnabled(enabled, context)
    }
}
