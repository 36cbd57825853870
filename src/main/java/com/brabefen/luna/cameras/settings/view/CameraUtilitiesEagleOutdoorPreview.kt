/*
 * Shows the camera utilities panel for a mock EagleOutdoor doorbell, laid out from the top-start
 * corner of a Column.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.brabefen.luna.model.doorbell.Doorbell

@Composable
fun CameraUtilitiesEagleOutdoorPreview(
) {
    Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top) {
        // Only the camera type differs from the indoor preview, and every click handler here is an
        // empty lambda.
        CameraUtilities(
            camera = Doorbell.createMockDoorbell(type = Doorbell.CameraType.EagleOutdoor),
            onRemoveDeviceClicked = {},
            onRestartDeviceClicked = {},
            onWifiConnectionClicked = {}
        )
    }
}
