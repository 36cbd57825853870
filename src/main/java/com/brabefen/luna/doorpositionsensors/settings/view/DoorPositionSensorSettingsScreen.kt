/*
 * Renders the settings screen for a door position sensor with Jetpack Compose. The entry
 * composable collects the view model's UI state and turns the callbacks that take a serial number
 * or mode into no-argument lambdas. A stateless view receives those lambdas and plain data, which
 * also lets the preview drive it with fixed values. The view builds a top bar and two sections. It
 * shows the calibrate row only in TILT mode and picks the battery text and icon from the UX
 * capabilities and the battery level.
 */
package com.brabefen.luna.doorpositionsensors.settings.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorBatteryInfoResponse
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorBatteryState
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorMode
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorSettings
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorUxCapabilitiesResponse
import com.brabefen.luna.doorpositionsensors.settings.viewmodel.DoorPositionSensorSettingsViewModel
import com.brabefen.luna.model.capability.BatteryLevelVisualization
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.gray300

/**
 * Main entry point for showing the Door Position Sensor Settings screen.
 */
@Composable
fun DoorPositionSensorSettingsScreen(
    viewModel: DoorPositionSensorSettingsViewModel,
    onDoorOpenerStyle: (serialNumber: String) -> Unit,
    onFirmwareUpdate: (serialNumber: String) -> Unit,
    onCalibrateDevice: (serialNumber: String) -> Unit,
    onFactoryReset: (serialNumber: String) -> Unit,
    onInstallationGuide: (mode: DoorPositionSensorMode) -> Unit,
    onTroubleshoot: () -> Unit,
    onFinishActivity: () -> Unit
) {
    // Calling collectAsState without an initial value means uiState is a StateFlow. Each new
    // emission recomposes this function and passes fresh values down to the view.
    val uiState by viewModel.uiState.collectAsState()

    // The lambdas capture the delegated state, not a copy of its value. They read uiState when
    // clicked, so a click uses the current serial number or mode even if the state changed after
    // the lambda was built.
    DoorPositionSensorSettingsView(
        onFinishActivity = onFinishActivity,
        onDoorOpenerStyle = { onDoorOpenerStyle(uiState.serialNumber) },
        onFirmwareUpdate = { onFirmwareUpdate(uiState.serialNumber) },
        onCalibrateDevice = { onCalibrateDevice(uiState.serialNumber) },
        onFactoryReset = { onFactoryReset(uiState.serialNumber) },
        onInstallationGuide = { onInstallationGuide(uiState.doorPositionSensorSettings.mode) },
        onTroubleshoot = onTroubleshoot,
        serialNumber = uiState.serialNumber,
        settings = uiState.doorPositionSensorSettings,
        firmwareVersion = uiState.currentFirmwareVersion,
        batteryInfo = uiState.batteryInfo,
        uxCapabilities = uiState.uxCapabilities
    )
}

/**
 * The view ignores updatedAt and icon, so their values here never reach the screen. With TILT the
 * calibrate row appears. With PERCENTAGE the battery subtitle is the level 57 formatted through
 * the percentage string resource.
 */
@Preview
@Composable
fun DoorPositionSensorSettingsPreview() {
    DoorPositionSensorSettingsView(
        onFinishActivity = { },
        onDoorOpenerStyle = { },
        onFirmwareUpdate = { },
        onCalibrateDevice = { },
        onFactoryReset = { },
        onInstallationGuide = { },
        onTroubleshoot = { },
        serialNumber = "X1M0000001",
        settings = DoorPositionSensorSettings(mode = DoorPositionSensorMode.TILT),
        firmwareVersion = "0.0.1",
        batteryInfo = DoorPositionSensorBatteryInfoResponse(
            updatedAt = "",
            level = 57,
            state = "Medium",
            icon = "https://app-resources.example/images/lock_battery_state_medium.png"
        ),
        uxCapabilities = DoorPositionSensorUxCapabilitiesResponse(
            BatteryLevelVisualization.PERCENTAGE,
            showBatteryLevelIcon = true
        )
    )
}

/**
 * Every value the screen shows arrives as a parameter, and every action is a no-argument callback.
 * The view holds no state of its own and never touches the view model.
 */
@Composable
fun DoorPositionSensorSettingsView(
    onFinishActivity: () -> Unit,
    onDoorOpenerStyle: () -> Unit,
    onFirmwareUpdate: () -> Unit,
    onCalibrateDevice: () -> Unit,
    onFactoryReset: () -> Unit,
    onInstallationGuide: () -> Unit,
    onTroubleshoot: () -> Unit,
    serialNumber: String,
    settings: DoorPositionSensorSettings,
    firmwareVersion: String,
    batteryInfo: DoorPositionSensorBatteryInfoResponse,
    uxCapabilities: DoorPositionSensorUxCapabilitiesResponse
) {
    MainTheme {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            // The Scaffold content lambda receives padding that accounts for the top bar. The
            // Column applies it through Modifier.padding(it) so the first row is not drawn under
            // the bar.
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(id = R.string.door_position_sensor_settings_header),
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = onFinishActivity
                    )
                },
            ) {
                Column(
                    modifier = Modifier.padding(it),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    PelneTroSectionHeader(
                        stringResource(id = R.string.universal_utilities),
                    )
                    // Any mode other than TILT falls to the magnet label, so a new enum value
                    // would also be shown as magnet.
                    val openerStyle = if (settings.mode == DoorPositionSensorMode.TILT)
                        stringResource(id = R.string.door_position_sensor_opener_tilt)
                    else
                        stringResource(id = R.string.door_position_sensor_opener_magnet)

                    PelneTroCompactItem(
                        title = stringResource(id = R.string.door_position_sensor_opener_style),
                        subtitle = openerStyle,
                        icon = Icons.CHEVRON_RIGHT.resId,
                        onClick = onDoorOpenerStyle
                    )

                    PelneTroCompactItem(
                        title = stringResource(id = R.string.universal_firmware_update),
                        icon = Icons.CHEVRON_RIGHT.resId,
                        onClick = onFirmwareUpdate
                    )

                    // Calibration is offered only in TILT mode, which matches the mode check used
                    // for the opener-style subtitle above.
                    if (settings.mode == DoorPositionSensorMode.TILT) {
                        PelneTroCompactItem(
                            title = stringResource(id = R.string.all_calibrate),
                            icon = Icons.CHEVRON_RIGHT.resId,
                            onClick = onCalibrateDevice
                        )
                    }

                    PelneTroCompactItem(
                        title = stringResource(id = R.string.universal_factory_reset),
                        icon = Icons.CHEVRON_RIGHT.resId,
                        onClick = onFactoryReset
                    )
                    PelneTroSectionHeader(
                        title = stringResource(id = R.string.universal_device_information)
                    )

                    PelneTroCompactItem(
                        title = stringResource(id = R.string.universal_serial_number),
                        subtitle = serialNumber
                    )

                    PelneTroCompactItem(
                        title = stringResource(id = R.string.universal_firmware_version),
                        subtitle = firmwareVersion
                    )

                    // Only the STATE visualization shows the backend's state text as-is. Any other
                    // value formats the integer level into the percentage string resource, so a
                    // level of 57 with PERCENTAGE is passed as the format argument 57.
                    val batteryValue = if (uxCapabilities.batteryLevelVisualization == BatteryLevelVisualization.STATE) {
                        batteryInfo.state
                    } else {
                        stringResource(id = R.string.universal_add_percentage_sign, batteryInfo.level)
                    }
                    // The icon choice depends only on the capability flag. When the flag is on,
                    // the icon is derived from the numeric level through getBatteryIconResId and
                    // not from the state text or the icon URL in batteryInfo. Both branches show
                    // the same title and subtitle.
                    if (uxCapabilities.showBatteryLevelIcon) {
                        PelneTroCompactItem(
                            title = stringResource(id = R.string.universal_battery_level),
                            subtitle = batteryValue,
                            trailingIconRes = getBatteryIconResId(batteryInfo.level),
                            trailingTint = gray300
                        )
                    } else {
                        PelneTroCompactItem(
                            title = stringResource(id = R.string.universal_battery_level),
                            subtitle = batteryValue
                        )
                    }
                    // The click goes through the entry wrapper, which looks up the current
                    // settings mode and passes it to onInstallationGuide.
                    PelneTroCompactItem(
                        title = stringResource(id = R.string.universal_installation_guide),
                        icon = Icons.SQUARE_ARROW_UP.resId,
                        onClick = onInstallationGuide
                    )
                    // Troubleshoot is the only action forwarded without arguments, so it is the
                    // same in the wrapper and the view.
                    PelneTroCompactItem(
                        title = stringResource(id = R.string.universal_troubleshoot),
                        icon = Icons.SQUARE_ARROW_UP.resId,
                        onClick = onTroubleshoot
                    )
                }
            }
        }
    }
}

/**
 * The level is first classified by DoorPositionSensorBatteryInfoResponse.getBatteryState, so the
 * thresholds live there. The when has no else branch, so it must stay exhaustive over
 * DoorPositionSensorBatteryState, and adding an enum value will fail compilation here until it is
 * mapped.
 */
private fun getBatteryIconResId(level: Int) =
    when (DoorPositionSensorBatteryInfoResponse.getBatteryState(level)) {
        // VERY_LOW and LOW deliberately share the low-battery icon. Only MEDIUM and FULL get their
        // own icons.
        DoorPositionSensorBatteryState.VERY_LOW -> Icons.BATTERY_LOW.resId
        DoorPositionSensorBatteryState.LOW -> Icons.BATTERY_LOW.resId
        DoorPositionSensorBatteryState.MEDIUM -> Icons.BATTERY_HALF.resId
        DoorPositionSensorBatteryState.FULL -> Icons.BATTERY_FULL.resId
    }
