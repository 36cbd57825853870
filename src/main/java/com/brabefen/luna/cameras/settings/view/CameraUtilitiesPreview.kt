/*
 * Renders the camera utilities settings section in a top-start column for design-time display,
 * using a mock Eagle doorbell and no-op click handlers in place of real device actions.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.brabefen.luna.model.doorbell.Doorbell

@Composable
fun CameraUtilitiesPreview() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Every click lambda is empty, so tapping remove, restart or Wi-Fi here does nothing.
        CameraUtilities(
            camera = Doorbell.createMockDoorbell(Doorbell.CameraType.EagleDoorbell),
            onRemoveDeviceClicked = {},
            onRestartDeviceClicked = {},
            onWifiConnectionClicked = {}
        )
    }
}
