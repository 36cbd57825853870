/*
 * Shows CameraIntegrations for an EagleDoorbell with alarm and lock integrations visible and
 * partial arm connected. Lock and disarm are not connected, and nothing is highlighted.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.Composable
import com.brabefen.luna.model.doorbell.Doorbell

/**
 * All three callbacks are no-ops, so navigation and connect-to-lock do nothing.
 */
val CameraIntegrationsDoorbellLambda: @Composable () -> Unit = {
    CameraIntegrations(
        cameraType = Doorbell.CameraType.EagleDoorbell,
        showAlarmIntegrations = true,
        showCameraLockIntegration = true,
        isCameraLockConnected = false,
        isPartialArmConnected = true,
        isDisarmConnected = false,
        isHighlighted = false,
        navigateToConnectedAreas = CameraIntegrationsDoorbellOnArmAction,
        navigateToSelectAreas = CameraIntegrationsDoorbellOnDisarmAction,
        onConnectToLock = CameraIntegrationsDoorbellOnRefreshAction,
    )
}
