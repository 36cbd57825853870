/*
 * Renders CameraDeviceSettingsContent with the default EagleSettings and the EagleOutdoor camera
 * type, placed at the top-start of a full-width Column. CameraDeviceSettingsSurfaceLambda wraps
 * this content in a Surface.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.model.doorbell.settings.EagleSettings

/**
 * This lambda takes no parameters, so every composition shows the same default settings.
 */
internal val CameraDeviceSettingsContentLambda: @Composable () -> Unit = {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Five of these handlers are empty lambdas, so taps on brightness, speaker volume,
        // schedules and arriving/leaving do nothing, and neither does the solar-power toggle.
        CameraDeviceSettingsContent(
            modifier = Modifier,
            settings = EagleSettings.default,
            onEnableCameraChanged = CameraDeviceSettingsToggleLambda.instance,
            onStatusLedClicked = CameraDeviceSettingsActionLambda.instance,
            onImageBrightnessClicked = CameraDeviceSettingsOnClickAction,
            onSpeakerVolumeClicked = CameraDeviceSettingsOnDismissAction,
            onSolarPowerChanged = CameraDeviceSettingsOnToggleAction,
            onSchedulesClicked = CameraDeviceSettingsOnResetAction,
            onArrivingLeavingClicked = CameraDeviceSettingsOnClearAction,
            cameraType = Doorbell.CameraType.EagleOutdoor,
        )
    }
}
