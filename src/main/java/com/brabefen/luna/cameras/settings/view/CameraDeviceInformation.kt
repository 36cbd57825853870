/*
 * Renders the device-information section of a doorbell camera's settings: model, serial, firmware
 * version, location, a battery row for Eagle types, and the installation-guide and troubleshoot
 * entries. Taps go out through caller-supplied callbacks, and the only state the composable holds
 * itself is the visibility of a low-battery dialog. The firmware row is gated: if an update is
 * available and an Eagle camera's battery is low, the tap opens the dialog and does not call
 * onFirmwareClicked. isEagle drives both the low-battery rule and whether the battery row appears.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.brabefen.luna.R
import com.brabefen.luna.cameras.components.CameraDisplayOptions
import com.brabefen.luna.cameras.components.getBatteryIcon
import com.brabefen.luna.model.doorbell.Doorbell
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * The section shows what camera and updateAvailable hold; acting on a tap, such as navigating, is
 * left to the callbacks.
 */
@Composable
fun CameraDeviceInformation(
    modifier: Modifier = Modifier,
    camera: Doorbell,
    onFirmwareClicked: (boolean: Boolean) -> Unit,
    onDeviceLocationClicked: () -> Unit,
    onInstallationGuideClicked: () -> Unit,
    onTroubleshootClicked: () -> Unit,
    updateAvailable: Boolean,

) {
    // Null when telemetry or its level is missing, which hides the battery row and keeps the
    // low-battery flag false.
    val batterySoc = camera.telemetry?.batterySoc
    val isEagleCamera = isEagle(camera)
    // Keyed on the camera type and level, so the flag follows the current telemetry. It is true only for
    // Eagle types reporting a level of 20 or below, with 20 counting as low.
    val isConsideredLowBattery by remember(isEagleCamera, batterySoc) { mutableStateOf(isEagleCamera && batterySoc != null && batterySoc <= 20f) }
    // Has no key, so it persists across recompositions with a new camera; only the firmware row
    // sets it and only the dialog's button clears it.
    var isAlertMessageDisplayed by remember { mutableStateOf(false) }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The dialog is given only a right-button action here, and that action is what hides it.
        if (isAlertMessageDisplayed) {
            PelneTroAlertDialog(
                title = stringResource(R.string.universal_low_battery),
                text = stringResource(id = R.string.low_battery_alert_content),
                rightButtonText = stringResource(R.string.all_ok),
                rightButtonAction = { isAlertMessageDisplayed = false }
            )
        }

        PelneTroSectionHeader(title = stringResource(id = R.string.universal_device_information))

        PelneTroCompactItem(
            title = stringResource(id = R.string.universal_model_number),
            subtitle = camera.modelNumber
        )

        PelneTroCompactItem(
            title = stringResource(id = R.string.universal_serial_number),
            subtitle = camera.serial
        )

        PelneTroListItem(
            title = stringResource(id = R.string.universal_firmware_version),
            subtitle = camera.firmwareVersion?.split("-")?.firstOrNull(),
            trailingTitle = if (updateAvailable)
                stringResource(R.string.all_update_available)
            else
                null) {
            // Example: an Eagle at 15% with an update opens the dialog and skips the callback; the
            // same camera without an update calls onFirmwareClicked(false); non-Eagle types always
            // reach the callback.
            if (isConsideredLowBattery && updateAvailable) {
                isAlertMessageDisplayed = true
            } else {
                onFirmwareClicked(updateAvailable)
            }
        }

        PelneTroListItem(
            title = stringResource(id = R.string.universal_device_location),
            subtitle = camera.locationName ?: stringResource(
                id = R.string.universal_device_location_not_assigned
            )
        ) {
            onDeviceLocationClicked()
        }

        // Non-Eagle types, and Eagles with no reported level, get no battery row.
        if (isEagleCamera && batterySoc != null) {
            // Counts as charging only while not yet full and without a charge error, so the icon
            // stops showing charging once the battery is full.
            val chargingWithoutIssue = camera.telemetry != null &&
                    camera.telemetry!!.charging && !camera.telemetry!!.chargingFull &&
                    !camera.telemetry!!.chargeError
            // Full without an error replaces the percentage: charging and full with no error shows
            // the battery-full text and a non-charging icon, while full with a charge error still
            // shows the percentage.
            val chargingFullWithoutIssue = camera.telemetry != null &&
                    camera.telemetry!!.chargingFull && !camera.telemetry!!.chargeError
            val chargingInfo = if (chargingFullWithoutIssue) {
                stringResource(R.string.wa_battery_full)
            } else {
                "$batterySoc%"
            }
            // isSolarPowered is always false here; the full state is shown by the text, not the
            // icon.
            val chargingIcon = getBatteryIcon(
                level = CameraDisplayOptions.BatteryLevel.from(batterySoc),
                charging = chargingWithoutIssue,
                isSolarPowered = false,
            )
            // If getBatteryIcon returns null, iconRes is null.
            PelneTroCompactItem(
                title = stringResource(R.string.universal_battery_level),
                subtitle = chargingInfo,
                iconRes = chargingIcon?.resId,
                iconTint = MainTheme.colors.contentSecondary
            )
        }

        // Separates the device facts above from the help entries below.
        PelneTroVerticalSpacer28()

        PelneTroCompactItem(
            title = stringResource(id = R.string.universal_installation_guide)
        ) {
            onInstallationGuideClicked()
        }

        PelneTroCompactItem(
            title = stringResource(id = R.string.universal_troubleshoot),
            iconRes = Icons.SQUARE_ARROW_UP.resId,
            onClick = onTroubleshootClicked
        )
    }
}

/**
 * Uses updateAvailable = true, so the firmware row shows the update text; battery display depends
 * on the mock's telemetry.
 */
@Preview
@Composable
fun DeviceInformationEagleIndoorPreview() {
    MainTheme {
        CameraDeviceInformation(
            camera = Doorbell.createMockDoorbell(type = Doorbell.CameraType.EagleDoorbell),
            onFirmwareClicked = { },
            onInstallationGuideClicked = { },
            onDeviceLocationClicked = { },
            onTroubleshootClicked = { },
            updateAvailable = true,
            modifier = Modifier.padding(16.dp)
        )
    }
}

@Preview
@Composable
fun DeviceInformationEagleOutdoorPreview() {
    MainTheme {
        CameraDeviceInformation(
            camera = Doorbell.createMockDoorbell(type = Doorbell.CameraType.EagleOutdoor),
            onFirmwareClicked = { },
            onInstallationGuideClicked = { },
            onDeviceLocationClicked = { },
            onTroubleshootClicked = { },
            updateAvailable = true,
            modifier = Modifier.padding(16.dp)
        )
    }
}

/**
 * True for exactly the two Eagle types; every other camera type is treated as non-Eagle.
 */
fun isEagle(camera: Doorbell): Boolean =
    camera.cameraType == Doorbell.CameraType.EagleDoorbell ||
            camera.cameraType == Doorbell.CameraType.EagleOutdoor
