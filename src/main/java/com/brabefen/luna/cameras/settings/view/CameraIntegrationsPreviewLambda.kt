package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.Composable
import com.brabefen.luna.model.doorbell.Doorbell

@Composable
private fun CameraIntegrationsPreview() {
    // Fixed sample inputs: alarm integrations shown with the home arm state connected, and every
    // callback a no-op.
    CameraIntegrations(
        cameraType = Doorbell.CameraType.EagleDoorbell,
        showAlarmIntegrations = true,
        showCameraLockIntegration = false,
        isCameraLockConnected = false,
        isPartialArmConnected = true,
        isDisarmConnected = false,
        isHighlighted = false,
        navigateToConnectedAreas = CameraIntegrationsOnStateChangeAction,
        navigateToSelectAreas = CameraIntegrationsHandleArmStateLambda,
        onConnectToLock = CameraIntegrationsEmptyLambda
    )
}
