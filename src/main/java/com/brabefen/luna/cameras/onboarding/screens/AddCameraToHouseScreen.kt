/*
 * Shows the confirmation after a camera joins a house: both the entry point and the preview
 * delegate to Content, which hands the camera and house names to the shared device registration
 * success screen.
 */
package com.brabefen.luna.cameras.onboarding.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.ui.common.universal.setup.DeviceRegistrationSuccessScreen

@Composable
fun DeviceAddedToHouseScreen(productImageUrl: String, cameraName: String, houseName: String, onDeviceRegistered: () -> Unit) {
    Content(
        productImageUrl = productImageUrl,
        cameraName = cameraName,
        houseName = houseName,
        onDeviceRegistered = onDeviceRegistered,
    )
}

/**
 * Preview with sample names; the no-op callback means continue and back presses do nothing.
 */
@Composable
@Preview
fun CameraAddedToHousePreview() {
    Content(
        productImageUrl = "",
        cameraName = "Alex' Doorbell Cam",
        houseName = "Alex' House",
        onDeviceRegistered = {}
    )
}

/**
 * The camera name is passed as the deviceType text.
 */
@Composable
fun Content(productImageUrl: String, cameraName: String, houseName: String, onDeviceRegistered: () -> Unit) {
    // The caller's onDeviceRegistered is used as both the back-press handler and the
    // continue handler.
    DeviceRegistrationSuccessScreen(
        deviceType = cameraName,
        houseName = houseName,
        onBack = onDeviceRegistered,
        onContinue = onDeviceRegistered,
    )
}
