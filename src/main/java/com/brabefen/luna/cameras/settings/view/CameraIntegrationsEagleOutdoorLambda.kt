package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.Composable
import com.brabefen.luna.model.doorbell.Doorbell

/**
 * Fixed EagleOutdoor state, not highlighted and with disarm not connected; all three callbacks are
 * no-ops.
 */
val CameraIntegrationsEagleOutdoorLambda: @Composable () -> Unit = {
    CameraIntegrations(
        cameraType = Doorbell.CameraType.EagleOutdoor,
        showAlarmIntegrations = true,
        showCameraLockIntegration = true,
        isCameraLockConnected = false,
        isPartialArmConnected = true,
        isDisarmConnected = false,
        isHighlighted = false,
        navigateToConnectedAreas = CameraIntegrationsOnArmAction,
        navigateToSelectAreas = CameraIntegrationsOnDisarmAction,
        onConnectToLock = CameraIntegrationsOnRefreshAction,
    )
}
