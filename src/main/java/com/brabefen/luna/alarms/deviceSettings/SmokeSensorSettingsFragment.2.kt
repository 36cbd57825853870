package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.model.SmokeSensor
import com.brabefen.luna.sharedUseCases.integrations.Utils
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.pelnetro.design.composables.PelneTroNameInputField
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.composables.PelneTroVerticalSpacer96
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.composables.listItem.PelneTroSwitchItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * Multi-section settings for a smoke sensor:
 *  Information
 *  Integrations
 *  Name
 *  Notifications
 *  Utilities
 */

@Composable
fun SmokeSensorSettingsScreen(
    viewModel: AlarmDeviceSettingsViewModel,
    sensor: SmokeSensor,
    hasCamera: Boolean,
    statusBarColor: Int,
    connected: Flow<Boolean>,
    onInstallationGuide: () -> Unit,
    onTroubleshoot: () -> Unit,
    onLocationClick: () -> Unit,
    onIntegrations: () -> Unit,
    onTestSignal: () -> Unit,
    onDisconnect: () -> Unit,
    onUpdate: (AlarmDevice) -> Unit,
    onSupervisionChange: () -> Unit,
    onResult: () -> Unit,
    statusFlow: SharedFlow<Boolean>
) {
    // Mirrors the most recent statusFlow value and starts as false, so back presses get default
    // handling until a true value arrives.
    val backPressed = remember { mutableStateOf(false) }
    val systemUiController = rememberSystemUiController()
    val scope = rememberCoroutineScope()
    // Stays false until connected emits, so the integration row shows no "connected" label at
    // first.
    val connectedStatus = remember { mutableStateOf(false) }

    // Each collector runs in its own child coroutine because collect suspends for as long as its
    // flow is active. In one coroutine, the second flow would never be collected. The effect
    // starts once and is not restarted on recomposition.
    LaunchedEffect(Unit) {
        launch {
            statusFlow.collect { visible ->
                backPressed.value = visible
                // The color is reapplied on every emission, whether the value is true or false.
                systemUiController.setStatusBarColor(Color(statusBarColor))
            }
        }
        launch {
            connected.collect { connectedStatus.value = it }
        }
    }

    // The handler is active only while the last statusFlow value was true. Clearing the flag turns
    // it off again, so the next back press gets default handling.
    BackHandler(backPressed.value) {
        scope.launch {
            backPressed.value = false
            // Restores the status bar color here too, since this back press produces no statusFlow
            // emission.
            systemUiController.setStatusBarColor(Color(statusBarColor))
        }
    }

    val hasCameraState = remember {
        // The current hub must be an AlarmHub at this point, or the cast throws. The value is read
        // only once, on first composition, and a later hub change does not update it.
        mutableStateOf(Utils.hasCameraInHouse((viewModel.currentHub.value as AlarmHub).houseId))
    }

    MainTheme {
        Surface {
            Column {
                DeviceInformation(
                    device = sensor,
                    onLocationClick = onLocationClick,
                    onInstallationGuide = onInstallationGuide,
                    onTroubleshoot = onTroubleshoot,
                    batteryLevel = Pair(
                        sensor.status.batteryLevelStringResourceId,
                        sensor.status.batteryIconResourceId
                    )
                )
                DeviceIntegrations(connectedStatus.value, onIntegrations)
                DeviceName(sensor, onResult)
                DeviceNotifications(viewModel, sensor, onUpdate)
                DeviceUtilities(onTestSignal, onDisconnect)
            }
        }
    }
}

@Composable
fun DeviceInformation(
    device: SmokeSensor,
    onLocationClick: () -> Unit,
    onInstallationGuide: () -> Unit,
    onTroubleshoot: () -> Unit,
    batteryLevel: Pair<Int, Int>
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        PelneTroSectionHeader(title = stringResource(R.string.universal_device_information))
        PelneTroListItem(
            title = stringResource(R.string.device_type_title),
            subtitle = device.deviceType.toString()
        )
        PelneTroListItem(
            title = stringResource(R.string.universal_serial_number),
            subtitle = device.serial
        )
        PelneTroListItem(
            title = stringResource(R.string.universal_firmware_version),
            subtitle = device.status.firmwareVersion
        )

        PelneTroListItem(
            title = stringResource(id = R.string.universal_device_location),
            description = device.location.run {
                // A location that is empty or whitespace-only shows the placeholder text instead.
                if (this.isBlank()) {
                    stringResource(R.string.no_location_assigned)
                } else this
            },
            onClick = onLocationClick
        )

        PelneTroVerticalSpacer28()

        PelneTroListItem(
            title = stringResource(R.string.universal_signal_strength),
            subtitle = stringResource(id = device.status.connectionQualityStringResourceId)
        )

        // Both values come from the caller's pair: the first is a string resource and the second
        // an icon resource.
        PelneTroListItem(
            title = stringResource(id = R.string.universal_battery_level),
            subtitle = stringResource(id = batteryLevel.first),
            iconResourceId = batteryLevel.second,
            iconTint = MainTheme.colors.contentSecondary,
        )
        PelneTroListItem(
            title = stringResource(R.string.universal_installation_guide),
            onClick = onInstallationGuide
        )
        PelneTroCompactItem(
            title = stringResource(R.string.universal_troubleshoot),
            iconResId = Icons.SQUARE_ARROW_UP.resId,
            onClick = onTroubleshoot
        )

        PelneTroVerticalSpacer96()
    }
}

@Composable
fun DeviceIntegrations(connected: Boolean, onIntegrations: () -> Unit) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        PelneTroSectionHeader(
            title = stringResource(R.string.yale_integrations_title),
            subtitle = stringResource(R.string.home_integrations_instructions)
        )
        // When not connected, the subtitle is an empty string rather than being left out.
        PelneTroListItem(
            title = stringResource(R.string.recording_instructions_for_smoke_sensor),
            subtitle = if (connected) stringResource(R.string.connected_title) else "",
            onClick = onIntegrations
        )
    }
}

@Composable
fun DeviceName(device: SmokeSensor, onResult: () -> Unit) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        PelneTroSectionHeader(title = stringResource(R.string.settings_device_name))
        // Read-only field; editing happens in the flow opened by the click callback
        PelneTroNameInputField(
            modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
            value = device.name,
            onValueChange = {},
            readOnly = true,
            onClick = onResult
        )
    }
}

@Composable
fun DeviceNotifications(
    viewModel: AlarmDeviceSettingsViewModel,
    device: SmokeSensor,
    onUpdate: (AlarmDevice) -> Unit
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        PelneTroSectionHeader(title = stringResource(R.string.notifications))

        // The switch state comes from device.rfSupervisionEnabled, so it changes only when a new
        // sensor is passed in. The toggle itself changes nothing on device.
        PelneTroSwitchItem(
            title = stringResource(R.string.supervision_mode_title),
            subtitle = stringResource(R.string.supervision_mode_subtitle_device),
            toggledOn = device.rfSupervisionEnabled,
            onToggle = { isChecked ->
                viewModel.updatedProperties.addProperty("rfSupervisionEnabled", isChecked)
                onUpdate(device)
            }
        )
    }
}

@Composable
fun DeviceUtilities(onTestSignal: () -> Unit, onDisconnect: () -> Unit) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        PelneTroSectionHeader(title = stringResource(R.string.universal_utilities))

        PelneTroListItem(
            title = stringResource(R.string.test_device_signal_title),
            onClick = onTestSignal
        )
        PelneTroListItem(
            title = stringResource(R.string.disconnect_device),
            onClick = onDisconnect
        )
    }
}
