/*
 * Shows a radio list of devices for the user to pick from during door position sensor setup, and
 * drives navigation from the view model's state. The screen collects the view model's state and
 * mirrors the available devices into local Compose state. ChooseDeviceContent only renders that
 * state and reports clicks back. Continue navigates to a device setup route built from the
 * selected device and the sensor serial, such as
 * "SETUP_DEVICE/Device1?door_position_sensor_serial_number=SN9". Both the system back gesture and
 * the back icon open a quit confirmation before onClose runs.
 */
package com.brabefen.luna.doorpositionsensors.setup.view

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.brabefen.luna.R
import com.brabefen.luna.doorpositionsensors.setup.viewmodel.DoorPositionSensorChooseDeviceViewModel
import com.brabefen.luna.doorpositionsensors.setup.viewmodel.DoorPositionSensorChooseDeviceViewModel.ViewState
import com.brabefen.luna.ui.common.DeviceItem
import com.brabefen.luna.ui.common.SingleButtonRadioItemListScreen
import com.pelnetro.design.composables.alerts.PelneTroAlert

/**
 * Lets the user choose the device to set up together with the door position sensor.
 */
@Composable
fun DoorPositionSensorChooseDeviceScreen(
    controller: NavController = rememberNavController(),
    chooseDeviceViewModel: DoorPositionSensorChooseDeviceViewModel,
    doorPositionSensorSerialNumber: String, // Appended to the route of the device setup screen
    onClose: () -> Unit, // Invoked when the user confirms quitting setup.
) {

    // The inner viewState property is the one the effect below keys on and switches over.
    val viewState by chooseDeviceViewModel.uiState.collectAsState()

    // UI State
    var devices by remember {
        // Plain remember, so the list is kept only in this composition and is filled again when
        // the effect sees AvailableDevices.
        mutableStateOf(listOf<DeviceItem>())
    }
    // Kept across recreation, but each time the effect handles AvailableDevices it is reset to the
    // first device.
    var selectedDeviceSerialNumber by rememberSaveable {
        mutableStateOf<String?>(null)
    }
    // Not saved, so the confirmation dialog is closed again after recreation.
    var showConfirmQuitSetupDialog by remember {
        mutableStateOf(false)
    }

    /**
     * Handles the [DoorPositionSensorChooseDeviceViewModel.ViewState].
     * Runs again each time the view state changes.
     */
    LaunchedEffect(
        key1 = viewState.viewState
    ) {
        // The effect restarts only when the inner state changes, so an equal state does not
        // navigate twice.
        when (viewState.viewState) {
            is ViewState.Init -> {
                // Wait for Init data to load
            }
            is ViewState.NoAvailableDevices -> {
                // No available devices and Error both lead to the same setup error route.
                controller.navigate("SETUP_ERROR")
            }
            is ViewState.AvailableDevices -> {
                // The explicit cast is needed because Kotlin cannot smart cast through the
                // delegated viewState property.
                val availableDevicesViewState = (viewState.viewState as ViewState.AvailableDevices)
                devices = availableDevicesViewState.devices
                // first() throws on an empty list, so this case expects at least one device and
                // preselects it.
                selectedDeviceSerialNumber = devices.first().id
            }
            is ViewState.Error -> {
                controller.navigate("SETUP_ERROR")
            }
        }
    }

    // Passed to the content as the radio item callback; null clears the selection.
    fun onDeviceSelected(serialNumber: String?) {
        selectedDeviceSerialNumber = serialNumber
    }

    // Shared by the back icon and the system back handler, so both only ask for confirmation.
    fun onQuitPressed(){
        showConfirmQuitSetupDialog = true
    }

    // Hides the dialog first, then hands control to the caller.
    fun onQuit() {
        showConfirmQuitSetupDialog = false
        onClose()
    }

    // Compose this Screen, The Content is handled by the [ChooseDeviceContent] which is not aware of the ViewModel.
    ChooseDeviceContent(
        devices = devices,
        selectedDeviceSerialNumber = selectedDeviceSerialNumber,
        onDeviceSelected = ::onDeviceSelected,
        onContinuePressed = {
            controller.navigate(
                route = "SETUP_DEVICE/${selectedDeviceSerialNumber}" +
                        "?door_position_sensor_serial_number=${doorPositionSensorSerialNumber}"
            )
        },
        onQuitPressed = ::onQuitPressed
    )

    // Catches system back so it cannot leave setup without the confirmation dialog.
    BackHandler {
        onQuitPressed()
    }

    // Cancel only hides the dialog, while Quit goes through onQuit.
    if (showConfirmQuitSetupDialog) {
        PelneTroAlert(
            title = stringResource(id = R.string.all_quit_setup_title),
            text = stringResource(id = R.string.universal_setup_device_alert_quit_during_door_position_sensor),
            firstButtonText = stringResource(id = R.string.all_cancel),
            secondButtonText = stringResource(id = R.string.all_quit),
            onFirstButtonClick = { showConfirmQuitSetupDialog = false },
            onSecondButtonClick = ::onQuit,
        )
    }
}

/**
 * Has no state of its own, so it can be previewed and reused without the view model.
 */
@Composable
fun ChooseDeviceContent(
    devices: List<DeviceItem>,
    selectedDeviceSerialNumber: String?,
    onDeviceSelected: (serialNumber: String?) -> Unit,
    onContinuePressed: () -> Unit,
    onQuitPressed: () -> Unit
) {
    // The back icon is shown and routed to the same quit callback as system back.
    SingleButtonRadioItemListScreen(
        title = stringResource(id = R.string.all_choose_a_device),
        infoMessage = stringResource(id = R.string.door_position_sensor_choose_a_device_message),
        items = devices,
        selectedId = selectedDeviceSerialNumber,
        onItemSelected = onDeviceSelected,
        showBackIcon = true,
        onPrimaryClick = onContinuePressed,
        primaryButtonText = stringResource(id = R.string.all_continue),
        onBackClick = onQuitPressed
    )
}

/**
 * Uses two sample devices with the first preselected; all callbacks do nothing.
 */
@Composable
@Preview
fun ChooseDeviceScreenPreview() {
    ChooseDeviceContent(
        devices = listOf(
            DeviceItem("Device1", "Home", "1"),
            DeviceItem("Device2", "Home", "2")
        ),
        selectedDeviceSerialNumber = "Device1",
        onDeviceSelected = {},
        onContinuePressed = {},
        onQuitPressed = {}
    )
}
