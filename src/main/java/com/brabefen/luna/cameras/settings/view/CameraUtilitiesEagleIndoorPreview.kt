/*
 * Shows the camera utilities panel for a mock EagleIndoor doorbell, laid out from the top-start
 * corner of a Column.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.brabefen.luna.model.doorbell.Doorbell

@Composable
fun CameraUtilitiesEagleIndoorPreview(
) {
    Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top) {
        // The remove, restart and Wi-Fi handlers are empty lambdas, so tapping them has no effect
        // in this preview.
        CameraUtilities(
            camera = Doorbell.createMockDoorbell(type = Doorbell.CameraType.EagleIndoor),
            onRemoveDeviceClicked = {},
            onRestartDeviceClicked = {},
            onWifiConnectionClicked = {}
        )
    }
}
