package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.Composable
import com.brabefen.luna.model.doorbell.Doorbell

/**
 * Fixed EagleOutdoor state with no loading and no error shown; all three callbacks are no-ops.
 */
val CameraIntegrationsEagleOutdoorLambda: @Composable () -> Unit = {
    CameraIntegrations(
        cameraType = Doorbell.CameraType.EagleOutdoor,
        valueOnState = true,
        valueOffState = true,
        valueScheduleState = false,
        enableScheduleState = true,
        isError = false,
        isLoading = false,
        onArmState = CameraIntegrationsOnArmAction,
        onDisarmState = CameraIntegrationsOnDisarmAction,
        onRefresh = CameraIntegrationsOnRefreshAction,
    )
}
