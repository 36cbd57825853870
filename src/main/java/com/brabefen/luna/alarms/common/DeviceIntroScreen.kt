/*
 * Shows the introduction step for a device found during setup, with a product image, title, type
 * and instructions, and lets the user continue, ask for help or quit. The screen's back action and
 * the system back press only set a local flag. While that flag is set, a quit confirmation dialog
 * is composed, and which dialog appears depends on whether the serial number carries the hub
 * prefix. onDismissSetup is called only from that dialog's dismiss action, so leaving setup needs
 * confirmation. getDeviceIntroText picks the instructions string for a serial number by testing
 * device kinds in a fixed order.
 */
package com.brabefen.luna.alarms.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.alarms.devices.QuitDeviceSetUpConfirmationDialog
import com.brabefen.luna.alarms.hub_setup.QuitHubSetUpConfirmationDialog
import com.brabefen.luna.constants.DeviceCode
import com.brabefen.luna.ui.common.DynamicButtonInformationScreen
import com.brabefen.luna.ui.common.InfoMessageStyle
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil

/**
 * @param onHelpClick Optional callback for help button. If null, no help button text is passed on.
 */
@Composable
fun DeviceIntroScreen(
    productImageUrl: String,
    title: String,
    deviceType: String,
    deviceIntroDescription: String,
    primaryButtonText: String? = stringResource(R.string.all_continue),
    onPrimaryButtonClicked: () -> Unit,
    onDismissSetup: () -> Unit,
    serialNumber: String,
    onHelpClick: (() -> Unit)? = null,
) {
    // remember keeps the flag across recompositions. Without it, each recomposition would reset
    // the flag to false and the dialog could not stay open.
    val showDeviceQuitAlarmSetUpDialog = remember { mutableStateOf(false) }

    // Cancel clears the flag, which removes the dialog. Dismiss clears the flag first and then
    // hands control back to the caller through onDismissSetup.
    if (showDeviceQuitAlarmSetUpDialog.value) {
        // Hub serials get the hub-specific dialog. Every other serial gets the generic device
        // dialog, including serials that none of the device checks recognise.
        if (serialNumber.startsWith(DeviceCode.ALARM_HUB.value)) {
            QuitHubSetUpConfirmationDialog(
                onCancel = { showDeviceQuitAlarmSetUpDialog.value = false },
                onDismissSetup = {
                    showDeviceQuitAlarmSetUpDialog.value = false
                    onDismissSetup()
                }
            )
        } else {
            QuitDeviceSetUpConfirmationDialog(
                onCancel = { showDeviceQuitAlarmSetUpDialog.value = false },
                onDismissSetup = {
                    showDeviceQuitAlarmSetUpDialog.value = false
                    onDismissSetup()
                }
            )
        }
    }

    // The help text is null unless the caller supplies a handler, so the help button text is only
    // passed on together with a callback.
    val helpButtonText = if (onHelpClick != null) {
        stringResource(R.string.get_help)
    } else {
        null
    }

    // An empty lambda is passed when no help handler exists, paired with the null help text above.
    val onHelp: () -> Unit = onHelpClick ?: { }
    // The screen's back action opens the confirmation instead of leaving directly.
    val onQuit: () -> Unit = { showDeviceQuitAlarmSetUpDialog.value = true }

    DynamicButtonInformationScreen(
        title = title,
        infoMessage = deviceType,
        subInfoMessage = deviceIntroDescription,
        showPrimaryButton = true,
        primaryButtonText = primaryButtonText,
        tertiaryButtonText = helpButtonText,
        onBackClick = onQuit,
        onPrimaryClick = onPrimaryButtonClicked,
        onTertiaryClick = onHelp,
        imageUrl = productImageUrl,
        style = InfoMessageStyle.HEADER_SMALL
    )

    // The system back press sets the same flag as onQuit, so both ways out lead to the same
    // confirmation dialog.
    BackHandler {
        showDeviceQuitAlarmSetUpDialog.value = true
    }
}

@Composable
@Preview
fun DeviceIntroScreenPreview() {
    // This preview omits onHelpClick, so no help text is passed to the screen.
    DeviceIntroScreen(
        productImageUrl = "",
        title = "Device Found",
        deviceType = "Keypad",
        deviceIntroDescription = getDeviceIntroText("D60000001"),
        onPrimaryButtonClicked = {},
        onDismissSetup = {},
        serialNumber = "P600000001"
        // No help button
    )
}

@Composable
@Preview
fun DeviceIntroScreenWithHelpPreview() {
    // This preview is the same as the one above but adds an empty help handler, so the help button
    // text is supplied.
    DeviceIntroScreen(
        productImageUrl = "",
        title = "Device Found",
        deviceType = "Keypad",
        deviceIntroDescription = getDeviceIntroText("D60000001"),
        onPrimaryButtonClicked = {},
        onDismissSetup = {},
        serialNumber = "P600000001",
        onHelpClick = {} // With help button
    )
}

/**
 * The function is marked Composable because stringResource reads resources from the composition.
 * The serial number is passed as the format argument to every matched string.
 */
@Composable
fun getDeviceIntroText(serialNumber: String): String {
    // Branches are tested top to bottom and the first match wins, so the hub prefix check runs
    // before any SerialNumberCollectorUtil test. A serial that matches none of the branches gets
    // an empty description.
    return when {
        serialNumber.startsWith(DeviceCode.ALARM_HUB.value) -> {
            stringResource(R.string.device_intro_alarm_hub_instructions_formatted, serialNumber)
        }
        // with brings SerialNumberCollectorUtil into scope so that its String extension checks can
        // be called on serialNumber.
        with(SerialNumberCollectorUtil) { serialNumber.isKeypad() } ->
            stringResource(R.string.device_intro_keypad_instructions_formatted, serialNumber)
        with(SerialNumberCollectorUtil) { serialNumber.isIndoorContact() } ->
            stringResource(R.string.device_intro_in_door_sensor_instructions_formatted, serialNumber)
        with(SerialNumberCollectorUtil) { serialNumber.isOutdoorContact() } ->
            stringResource(R.string.device_intro_out_door_sensor_instructions_formatted, serialNumber)
        with(SerialNumberCollectorUtil) { serialNumber.isShockSensor() } ->
            stringResource(R.string.device_intro_break_in_sensor_instructions_formatted, serialNumber)
        with(SerialNumberCollectorUtil) { serialNumber.isKeyfob() } ->
            stringResource(R.string.device_intro_button_instructions_formatted, serialNumber)
        with(SerialNumberCollectorUtil) { serialNumber.isIndoorMotionSensor() } ->
            stringResource(R.string.device_intro_in_door_motion_sensor_instructions_formatted, serialNumber)
        with(SerialNumberCollectorUtil) { serialNumber.isOutdoorMotionSensor() } ->
            stringResource(R.string.device_intro_out_door_motion_sensor_instructions_formatted, serialNumber)
        with(SerialNumberCollectorUtil) { serialNumber.isIndoorSiren() } ->
            stringResource(R.string.device_intro_in_door_siren_instructions_formatted, serialNumber)
        with(SerialNumberCollectorUtil) { serialNumber.isOutdoorSiren() } ->
            stringResource(R.string.device_intro_out_door_siren_instructions_formatted, serialNumber)
        // Panic buttons reuse the same instructions string as key fobs above.
        with(SerialNumberCollectorUtil) { serialNumber.isPanicButton() } ->
            stringResource(R.string.device_intro_button_instructions_formatted, serialNumber)
        with(SerialNumberCollectorUtil) { serialNumber.isSmokeSensor() } ->
            stringResource(R.string.device_intro_smoke_sensor_instructions_formatted, serialNumber)
        else -> {
            // Default/generic case
            ""
        }
    }
}
