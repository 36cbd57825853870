package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.Composable
import com.brabefen.luna.model.doorbell.Doorbell

/**
 * Same fixed state values as the EagleOutdoor variant, but for EagleDoorbell with separate no-op
 * callbacks.
 */
val CameraIntegrationsDoorbellLambda: @Composable () -> Unit = {
    CameraIntegrations(
        cameraType = Doorbell.CameraType.EagleDoorbell,
        valueOnState = true,
        valueOffState = true,
        valueScheduleState = false,
        enableScheduleState = true,
        isError = false,
        isLoading = false,
        onArmState = CameraIntegrationsDoorbellOnArmAction,
        onDisarmState = CameraIntegrationsDoorbellOnDisarmAction,
        onRefresh = CameraIntegrationsDoorbellOnRefreshAction,
    )
}
