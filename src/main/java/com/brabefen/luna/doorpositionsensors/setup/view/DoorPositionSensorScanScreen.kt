/*
 * Shows a scanning progress screen for a door position sensor while watching the scan view model's
 * UI state, and navigates away once that state leaves Scanning. On Success it picks a setup route
 * that carries the sensor serial number: the given device, the only available device, or a device
 * chooser. NoDevicesFound and MultipleDevicesFound each go to their own route. The progress screen
 * takes its product image URL from the same state.
 */
package com.brabefen.luna.doorpositionsensors.setup.view

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.doorpositionsensors.setup.viewmodel.DoorPositionSensorScanViewModel
import com.brabefen.luna.ui.common.DeviceItem
import com.brabefen.luna.ui.common.ProgressScreen

@Composable
fun DoorPositionSensorScanScreen(
    controller: NavController = rememberNavController(),
    scanViewModel: DoorPositionSensorScanViewModel,
    deviceId: String?,
    availableDevices: List<DeviceItem>
) {
    val productImageUrlState = scanViewModel.uiState.collectAsState()
    val productImageUrl = productImageUrlState.value.productImageUrl

    // The effect is keyed on viewState, so it runs again and navigates only when the view state
    // changes, not on every recomposition.
    LaunchedEffect(productImageUrlState.value.viewState) {
        when (val viewState = productImageUrlState.value.viewState) {
            is DoorPositionSensorScanViewModel.ViewState.Scanning -> {
                // do nothing
            }
            is DoorPositionSensorScanViewModel.ViewState.Success -> {
                // If `deviceId` is provided, we will redirect
                if(!deviceId.isNullOrBlank()) {
                    controller.navigate("SETUP_DEVICE/${deviceId}?door_position_sensor_serial_number=${productImageUrlState.value.doorPositionSensorSerialNumber}")
                } else if(availableDevices.size == 1) {
                    controller.navigate("SETUP_DEVICE/${availableDevices.first().id}?door_position_sensor_serial_number=${productImageUrlState.value.doorPositionSensorSerialNumber}")
                } else {
                    controller.navigate("CHOOSE_DEVICE?door_position_sensor_serial_number=${productImageUrlState.value.doorPositionSensorSerialNumber}")
                }
            }
            is DoorPositionSensorScanViewModel.ViewState.NoDevicesFound -> {
                controller.navigate("NO_DEVICES_FOUND")
            }
            is DoorPositionSensorScanViewModel.ViewState.MultipleDevicesFound-> {
                controller.navigate("MULTIPLE_DEVICES_FOUND")
            }
        }
    }

    ScanningProgress(productImageUrl)

    BackHandler(enabled = false) {
        // do nothing
    }
}

/**
 * Only the image URL varies here; the title and progress message are fixed scanning strings.
 */
@Composable
fun ScanningProgress(productImageUrl: String){
    ProgressScreen(
        title = stringResource(R.string.all_scanning_for_device),
        progressMessage = stringResource(R.string.all_scanning_for_device_progress),
        imageUrl = productImageUrl
    )
}

/** Preview Composables **/
@Preview
@Composable
fun ScanScreenPreview(){
    ScanningProgress("")
}
