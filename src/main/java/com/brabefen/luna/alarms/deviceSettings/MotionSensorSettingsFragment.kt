/*
 * Builds the settings screen for a PIR motion sensor as a fragment that hosts Jetpack Compose
 * content. The fragment reads device, hub, security-area and loading state from an activity-scoped
 * AlarmDeviceSettingsViewModel, and integration state from IntegrationsEventBus. It passes plain
 * values, flows and navigation callbacks into MotionSensorSettingsScreen. That screen lays out one
 * scrollable column of section composables, each of which only renders its part of the device and
 * forwards clicks upward. Toggle changes go back through onDeviceUpdated to the view model, while
 * every other row navigates to another destination or launches an activity.
 */
package com.brabefen.luna.alarms.deviceSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.AlarmCmsContent.AlarmCmsLauncher
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.SensorContactMode
import com.brabefen.luna.alarms.model.PirAlarmDevice
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.sharedUseCases.integrations.IntegrationActionType
import com.brabefen.luna.sharedUseCases.integrations.IntegrationEventType
import com.brabefen.luna.sharedUseCases.integrations.IntegrationsEventBus
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons as MaterialIcons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brabefen.luna.alarms.MockAlarmDevices
import com.brabefen.luna.alarms.data.mapper.toPirAlarmDevice
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.model.armModeAsStringResourceId
import com.brabefen.luna.sharedUseCases.integrations.Utils
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.PelneTroInputField
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.composables.PelneTroVerticalSpacer96
import com.pelnetro.design.composables.listItem.PelneTroSwitchItem
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * Hilt injection point for the motion sensor settings. Each private handler below is bound by
 * method reference into the screen in onCreateView, so the composables never touch the
 * NavController directly.
 */
@AndroidEntryPoint
class MotionSensorSettingsFragment : Hilt_MotionSensorSettingsFragment() {

    /**
     * Scoped to the host activity, so this fragment and any other fragment of that activity using
     * activityViewModels share one instance, and currentDevice here reflects updates made through
     * it.
     */
    private val viewModel: AlarmDeviceSettingsViewModel by activityViewModels()

    /**
     * Opens the sensitivity picker using the generated Safe Args directions for this fragment's
     * action.
     */
    fun navigateToMotionSensitivity() {
        val directions = MotionSensorSettingsFragmentDirections
            .actionAlarmDeviceSettingsMotionSensorSettingsToAlarmDeviceSettingsMotionDetectionSensitivity()

        findNavController().navigate(directions)
    }

    /**
     * Pops this screen off the navigation back stack. It is bound to the top bar's arrow, not to
     * the system back button.
     */
    private fun onNavigateBack() {
        findNavController().popBackStack()
    }

    /**
     * Opens the chime tone picker. Like the sensitivity action, it passes no arguments from here.
     */
    private fun onChangeChimeTone() {
        val directions = MotionSensorSettingsFragmentDirections
            .actionAlarmDeviceSettingsMotionSensorSettingsToDeviceSettingsChangeChimeTones()

        findNavController().navigate(directions)
    }

    /**
     * The tapped mode (AWAY, HOME or DISARM, chosen in DeviceModes) goes along as a Safe Args
     * argument, so the contact-mode destination receives which arm mode to edit.
     */
    private fun onChangeContactMode(contactMode: SensorContactMode) {
        val directions = MotionSensorSettingsFragmentDirections
            .actionAlarmDeviceSettingsMotionSensorSettingsToAlarmDoorContactModeFragment(contactMode)
        findNavController().navigate(directions)
    }

    /**
     * The view model is handed the activity to start the test from, and requireActivity throws if
     * the fragment is not attached when this runs.
     */
    private fun onTestDeviceSignal() {
        viewModel.launchTestActivity(requireActivity())
    }

    /**
     * The disconnect, name, location and security-area handlers all use global actions and pass no
     * arguments, so they need no action declared from this fragment.
     */
    private fun onDisconnectDevice() {
        val directions =
            MotionSensorSettingsFragmentDirections.actionGlobalDeviceSettingsDisconnectDevice()
        findNavController().navigate(directions)
    }

    private fun navigateToEditDeviceName() {
        val directions =
            MotionSensorSettingsFragmentDirections.actionGlobalDeviceSettingsEditDeviceName()
        findNavController().navigate(directions)
    }

    private fun navigateToEditDeviceLocation() {
        val directions =
            MotionSensorSettingsFragmentDirections.actionGlobalDeviceSettingsEditDeviceLocation()
        findNavController().navigate(directions)
    }

    private fun navigateToSecurityAreas() {
        val directions =
            MotionSensorSettingsFragmentDirections.actionGlobalDeviceSettingsMoveDeviceToAnotherSecurityArea()
        findNavController().navigate(directions)
    }

    /**
     * Navigates by raw action id with a hand-built bundle instead of generated directions, so the
     * "deviceSerialNumber" key must match the argument name the instructions destination reads.
     */
    private fun navigateToInstallationInstructions(deviceSerialNumber: String) {
        val data = bundleOf(
            "deviceSerialNumber" to deviceSerialNumber
        )
        findNavController().navigate(
            R.id.action_global_alarm_installation_instructions,
            data
        )
    }

    /**
     * Returns a ComposeView instead of an inflated layout. All UI state is collected inside
     * setContent, so recomposition follows the view model's flows.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The superclass result is discarded; only the ComposeView built below is returned as this
        // fragment's view.
        super.onCreateView(inflater, container, savedInstanceState)

        // Read once, before composition starts. This colour serves as the top bar background and
        // is what the status bar is restored to after the saved-change overlay makes it
        // transparent.
        val statusBarColor = requireActivity().window.statusBarColor
        return ComposeView(requireContext()).apply {
            setContent {
                // collectAsState subscribes while the content is composed. Each new emission
                // recomposes this block and the screen with fresh values.
                val securityAreasProcessingState = viewModel.securityAreasProcessingState.collectAsState()
                val currentDevice = viewModel.currentDevice.collectAsState()
                val loading = viewModel.loading.collectAsState()
                // Collecting the bus events here is what changes the remember key below, which
                // recomputes hasConnectIntegration for the current device id.
                val integrations = IntegrationsEventBus.events.collectAsState().value
                // Re-evaluated whenever the list of integrations changes
                val hasConnectIntegration = remember(integrations) {
                    mutableStateOf(
                        IntegrationsEventBus.hasSensorActivatedAndCameraRecordingIntegration(
                            currentDevice.value.id
                        )
                    )
                }
                // Both flows are passed through uncollected; MotionSensorSettingsScreen collects
                // them in its own LaunchedEffect.
                val disconnectedIntegration = IntegrationsEventBus.disconnectedIntegration
                val changeSavedSuccessfully = viewModel.changeSavedSuccessfully

                // The spinner is composed alongside the screen, not instead of it, so the settings
                // stay composed while loading is true.
                if (loading.value) {
                    ProgressSpinnerModalDefaultText()
                }

                // The current device must be a PirAlarmDevice here, as the cast requires. Every
                // recomposition passes the latest value, so the sections redraw after an update.
                // The camera-connect lambda reads the hub and device ids when clicked, not when
                // composed.
                MotionSensorSettingsScreen(
                    viewModel = viewModel,
                    device = currentDevice.value as PirAlarmDevice,
                    hasConnectIntegration = hasConnectIntegration.value,
                    statusBarColor = statusBarColor,
                    disconnectedIntegration = disconnectedIntegration,
                    onBack = ::onNavigateBack,
                    onChimeClick = ::onChangeChimeTone,
                    onContactModeSelected = ::onChangeContactMode,
                    onSignalTestClick = ::onTestDeviceSignal,
                    onDisconnectClick = ::onDisconnectDevice,
                    onDeviceNameClick = ::navigateToEditDeviceName,
                    onLocationClick = ::navigateToEditDeviceLocation,
                    onSensitivityClick = ::navigateToMotionSensitivity,
                    onSecurityAreaClick = ::navigateToSecurityAreas,
                    onEditConnectClick = {
                        AlarmDeviceSettingsActivity.launchConnectToCameraActivity(
                            context = requireContext(),
                            isConnected = hasConnectIntegration.value,
                            eventType = IntegrationEventType.ALARM_SENSOR_ACTIVATED,
                            actionType = IntegrationActionType.COMMAND_DOORBELL_CAMERA_START_RECORDING,
                            alarmId = viewModel.currentHub.value.id,
                            houseId = viewModel.currentHub.value.houseId,
                            deviceId = viewModel.currentDevice.value.id
                        )
                    },
                    onDeviceUpdated = {
                        viewModel.updateAlarmDevice(it)
                    },
                    securityAreas = when (securityAreasProcessingState.value) {
                        is ViewModelResult.Success -> (securityAreasProcessingState.value as ViewModelResult.Success<List<SecurityArea>>).value
                        else -> {
                            // Until the areas load successfully, the list is empty. That leaves
                            // the security-area subtitle blank and makes its click do nothing,
                            // because the click needs more than one area.
                            emptyList()
                        }
                    },
                    onInstallationGuideClick = {
                        navigateToInstallationInstructions(currentDevice.value.serial)
                    },
                    launchCmsContent = {
                        AlarmCmsLauncher.launchCmsContent(
                            context = requireContext(),
                            serialNumber = currentDevice.value.serial,
                            cmsType = CmsType.TESTING_NO_MOTION
                        )
                    },
                    changeSavedSuccessfully = changeSavedSuccessfully
                )
            }
        }
    }
}

/**
 * Renders device facts plus rows that navigate. batteryLevel pairs a string resource id (first),
 * shown as text, with an icon resource id (second), drawn as the trailing icon.
 */
@Composable
fun DeviceInformation(device: PirAlarmDevice, securityAreas: List<SecurityArea>, onSecurityAreaClick: () -> Unit, onLocationClick: () -> Unit, onInstallationGuideClick: () -> Unit, onTroubleshootClick: () -> Unit, batteryLevel: Pair<Int, Int>) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        PelneTroSectionHeader(title = stringResource(id = R.string.universal_device_information))
        PelneTroListItem(title = stringResource(id = R.string.device_type_title), trailingTitle = device.deviceType.toString())
        PelneTroListItem(title = stringResource(id = R.string.universal_serial_number), trailingTitle = device.serial)
        PelneTroListItem(title = stringResource(id = R.string.universal_firmware_version), trailingTitle = device.status.firmwareVersion)
        // The subtitle is the name of the area whose areaId equals the device's first
        // deviceAreaId, or blank when none matches. The click forwards only when there is another
        // area to move to: with 1 area nothing happens, with 2 or more onSecurityAreaClick runs.
        PelneTroListItem(
            title = stringResource(id = R.string.security_area),
            subtitle = securityAreas.firstOrNull { it.areaId == device.deviceAreaId.first() }?.name ?: "",
            onClick = {
                if (securityAreas.size > 1) onSecurityAreaClick()
            }
        )
        // ifBlank falls back to the "no location" text for both an empty and a whitespace-only
        // location.
        val deviceLocation = device.location
        PelneTroListItem(
            title = stringResource(id = R.string.universal_device_location),
            subtitle = deviceLocation.ifBlank { stringResource(id = R.string.no_location_assigned) },
            onClick = onLocationClick
        )
        PelneTroVerticalSpacer28()
        PelneTroListItem(
            title = stringResource(id = R.string.universal_signal_strength),
            trailingTitle = stringResource(id = device.status.connectionQualityStringResourceId)
        )
        PelneTroListItem(title = stringResource(id = R.string.universal_battery_level), trailingTitle = stringResource(id = batteryLevel.first), trailingIconRes = batteryLevel.second, trailingTint = MainTheme.colors.contentSecondary)
        PelneTroListItem(title = stringResource(id = R.string.universal_installation_guide), onClick = onInstallationGuideClick)
        // The screen wires this row to launchCmsContent, which the fragment maps to CMS content of
        // type TESTING_NO_MOTION for the device serial.
        PelneTroCompactItem(title = stringResource(id = R.string.universal_troubleshoot), trailingIconRes = Icons.SQUARE_ARROW_UP.resId, onClick = onTroubleshootClick)
        PelneTroVerticalSpacer96()
    }
}

/**
 * The trailing "connected" label appears when isConnected is true and is blank otherwise, while
 * the row stays clickable in both cases.
 */
@Composable
private fun DeviceIntegrations(isConnected: Boolean, onRecordingClick: () -> Unit) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        PelneTroSectionHeader(title = stringResource(id = R.string.yale_integrations_title), subtitle = stringResource(id = R.string.home_integrations_instructions))
        PelneTroListItem(title = stringResource(id = R.string.recording_instructions_for_sensor), trailingTitle = if (isConnected) stringResource(id = R.string.connected_title) else "", onClick = onRecordingClick)
    }
}

/**
 * Each row only reports which mode was tapped and changes nothing itself. The Away and Home
 * subtitles come from fullArmMode and partArmMode respectively.
 */
@Composable
fun DeviceModes(device: PirAlarmDevice, onContactModeSelected: (SensorContactMode) -> Unit) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        PelneTroSectionHeader(title = stringResource(id = R.string.device_modes_title), subtitle = stringResource(id = R.string.device_modes_subtitle))
        PelneTroListItem(
            title = stringResource(id = R.string.away_mode),
            subtitle = stringResource(id = device.fullArmMode.armModeAsStringResourceId),
            onClick = {
                onContactModeSelected(SensorContactMode.AWAY)
            }
        )
        PelneTroListItem(
            title = stringResource(id = R.string.home_mode),
            subtitle = stringResource(id = device.partArmMode.armModeAsStringResourceId),
            onClick = {
                onContactModeSelected(SensorContactMode.HOME)
            }
        )
        // Disarm is a plain boolean rather than an arm mode: true shows "notifications only" and
        // false shows "off".
        PelneTroListItem(
            title = stringResource(id = R.string.disarm_mode),
            subtitle =
                if (device.unsetArmMode) {
                    stringResource(id = R.string.notifications_only)
                } else {
                    stringResource(id = R.string.off)
                },
            onClick = {
                onContactModeSelected(SensorContactMode.DISARM)
            }
        )
    }
}

@Composable
fun DeviceName(device: PirAlarmDevice, onNameClick: () -> Unit) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        PelneTroSectionHeader(title = stringResource(id = R.string.settings_device_name))
        // Typing here does nothing because onValueChange ignores input. The name only changes
        // through the pencil icon, which calls onNameClick.
        PelneTroInputField(
            modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
            value = device.name,
            onValueChange = {},
            enabled = true,
            trailingIcon = Icons.PENCIL,
            onTrailingIconClick = onNameClick
        )
    }
}

/**
 * Each switch does two things in order. It records the changed property by name in
 * viewModel.updatedProperties, then hands a copy of the device with the new value to
 * onDeviceUpdated. The device passed in is never mutated, so the switch reflects the new state
 * only when an updated device comes back as the parameter.
 */
@Composable
fun DeviceNotifications(viewModel: AlarmDeviceSettingsViewModel, device: PirAlarmDevice, onDeviceUpdated: (PirAlarmDevice) -> Unit) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        PelneTroSectionHeader(title = stringResource(id = R.string.notifications))
        // The key comes from the property reference, so it is the string "tamperEnabled" and
        // follows the property if it is renamed.
        PelneTroSwitchItem(
            title = stringResource(id = R.string.tamper_alert_title),
            subtitle = stringResource(id = R.string.tamper_alert_subtitle),
            checked = device.tamperEnabled,
            onCheckedChange = {
                viewModel.updatedProperties.addProperty(PirAlarmDevice::tamperEnabled.name, it)
                onDeviceUpdated(device.copy(tamperEnabled = it))
            }
        )
        // Same two-step pattern as the tamper switch, keyed as "rfSupervisionEnabled".
        PelneTroSwitchItem(
            title = stringResource(id = R.string.supervision_mode_title),
            subtitle = stringResource(id = R.string.supervision_mode_subtitle_device),
            checked = device.rfSupervisionEnabled,
            onCheckedChange = {
                viewModel.updatedProperties.addProperty(PirAlarmDevice::rfSupervisionEnabled.name, it)
                onDeviceUpdated(device.copy(rfSupervisionEnabled = it))
            }
        )
    }
}

/**
 * Summarises chime and sensitivity. Both rows only navigate; the values are changed on the
 * destination screens.
 */
@Composable
fun DeviceSettings(device: PirAlarmDevice, onChimeClick: () -> Unit, onSensitivityClick: () -> Unit) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        PelneTroSectionHeader(title = stringResource(id = R.string.unity_device_settings_header))
        PelneTroListItem(
            title = stringResource(id = R.string.chime_tones_title),
            subtitle =
                if (device.chime == 0) {
                    // A chime of 0 shows "none". Any other value is passed as the format argument
                    // of chime_tones_subtitle, for example chime 3 is formatted into that string
                    // as 3.
                    stringResource(id = R.string.none)
                } else {
                    stringResource(id = R.string.chime_tones_subtitle, device.chime)
                },
            onClick = onChimeClick
        )
        PelneTroListItem(
            title = stringResource(id = R.string.universal_motion_detection_sensitivity),
            subtitle =
                when (device.sensitivity) {
                    // The when covers all three Sensitivity values with no else, so adding a
                    // fourth value stops this from compiling until it gets a label. LOW is
                    // labelled with the pet string rather than a "low" string.
                    PirAlarmDevice.Sensitivity.LOW -> stringResource(id = R.string.sensor_sensitivity_pet)
                    PirAlarmDevice.Sensitivity.MID -> stringResource(id = R.string.medium)
                    PirAlarmDevice.Sensitivity.HIGH -> stringResource(id = R.string.high)
                },
            onClick = onSensitivityClick
        )
    }
}

/**
 * Both rows only forward clicks. The fragment sends the signal test to the view model and turns
 * disconnect into navigation.
 */
@Composable
private fun DeviceUtilities(onSignalTestClick: () -> Unit, onDisconnectClick: () -> Unit) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        PelneTroSectionHeader(title = stringResource(id = R.string.universal_utilities))
        PelneTroListItem(title = stringResource(id = R.string.test_device_signal_title), onClick = onSignalTestClick)
        PelneTroListItem(title = stringResource(id = R.string.disconnect_device), onClick = onDisconnectClick)
    }
}

/**
 * Every device value comes in as a parameter and every action goes out through a callback. The
 * only local state is the back-interception flag, the connected flag and the camera check, and
 * both flows are collected in one LaunchedEffect.
 */
@Composable
fun MotionSensorSettingsScreen(
    viewModel: AlarmDeviceSettingsViewModel,
    device: PirAlarmDevice,
    hasConnectIntegration: Boolean,
    statusBarColor: Int,
    disconnectedIntegration: Flow<Boolean>,
    onBack: () -> Unit,
    onDeviceNameClick: () -> Unit,
    onContactModeSelected: (SensorContactMode) -> Unit,
    onSecurityAreaClick: () -> Unit,
    onLocationClick: () -> Unit,
    onInstallationGuideClick: () -> Unit,
    launchCmsContent: () -> Unit,
    onSignalTestClick: () -> Unit,
    onDisconnectClick: () -> Unit,
    onEditConnectClick: () -> Unit,
    onDeviceUpdated: (PirAlarmDevice) -> Unit,
    securityAreas: List<SecurityArea>,
    onChimeClick: () -> Unit,
    onSensitivityClick: () -> Unit,
    changeSavedSuccessfully: SharedFlow<Boolean>
) {
    // This is false at first, so back is not intercepted until changeSavedSuccessfully emits true.
    val onBackAction = remember { mutableStateOf(value = false) }
    // Lets the flow collector and the back handler change the status bar colour.
    val systemUiController = rememberSystemUiController()
    // Scope tied to this composition, so a coroutine started by the back handler is cancelled if
    // the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Starts from hasConnectIntegration; a disconnected integration clears it.
    val isDeviceConnected = remember(hasConnectIntegration) { mutableStateOf(value = hasConnectIntegration) }

    // Collect the saved-change overlay and the disconnect signal while the screen is shown
    LaunchedEffect(Unit) {
        // While the overlay is shown the status bar is transparent and back is intercepted. Both
        // collectors are cancelled when the screen leaves composition.
        launch {
            // Each emission sets both together. True makes the status bar transparent and enables
            // back interception, while false restores statusBarColor and disables it.
            changeSavedSuccessfully.collect {
                systemUiController.setStatusBarColor(if (it) Color.Transparent else Color(statusBarColor))
                onBackAction.value = it
            }
        }
        // Only a true emission has an effect: it clears the connected flag. A false emission
        // leaves the flag as it is.
        launch { disconnectedIntegration.collect { if (it) isDeviceConnected.value = false } }
    }

    // Enabled only while onBackAction is true. The block restores the status bar colour and sets
    // onBackAction to false, which disables this handler, so the next back press is no longer
    // handled here.
    BackHandler(enabled = onBackAction.value) {
        coroutineScope.launch {
            systemUiController.setStatusBarColor(Color(statusBarColor))
            onBackAction.value = false
        }
    }

    // Computed once, when first composed, because remember has no key. The hub must be an
    // AlarmHub, as the cast requires, and its houseId is what gets checked for a camera.
    val hasCamera = remember { mutableStateOf(value = Utils.hasCameraInHouse((viewModel.currentHub.value as AlarmHub).houseId)) }
    MainTheme {
        Surface {
            // All sections share one scroll state, so the page scrolls as a single column, and the
            // order of calls below is the order on screen.
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                TopAppBar(
                    title = { Text(text = device.name) },
                    navigationIcon = {
                        IconButton(onClick = onBack) {
                            Icon(imageVector = MaterialIcons.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                    backgroundColor = Color(statusBarColor),
                )
                DeviceName(
                    device = device,
                    onNameClick = onDeviceNameClick
                )
                DeviceModes(
                    device = device,
                    onContactModeSelected = onContactModeSelected
                )
                // batteryResources is read from the view model on each recomposition of this
                // screen.
                DeviceInformation(
                    device = device,
                    securityAreas = securityAreas,
                    onSecurityAreaClick = onSecurityAreaClick,
                    onLocationClick = onLocationClick,
                    onInstallationGuideClick = onInstallationGuideClick,
                    onTroubleshootClick = launchCmsContent,
                    batteryLevel = viewModel.batteryResources
                )
                DeviceSettings(
                    device = device,
                    onChimeClick = onChimeClick,
                    onSensitivityClick = onSensitivityClick
                )
                // When the house has no camera, the integrations section is left out entirely
                // rather than shown as disabled.
                if (hasCamera.value) {
                    DeviceIntegrations(
                        isConnected = isDeviceConnected.value,
                        onRecordingClick = onEditConnectClick
                    )
                }
                DeviceNotifications(
                    viewModel = viewModel,
                    device = device,
                    onDeviceUpdated = onDeviceUpdated
                )
                DeviceUtilities(
                    onSignalTestClick = onSignalTestClick,
                    onDisconnectClick = onDisconnectClick
                )
            }
        }
    }
}

/**
 * The tall heightDp lets the whole column render in the preview without scrolling.
 */
@Preview(heightDp = 2000)
@Composable
fun MotionSensorSettingsScreenPreview() {
    // Neither shared flow ever emits here, so both collectors just suspend and the integrations
    // row shows as connected.
    MotionSensorSettingsScreen(
        viewModel = viewModel(),
        device = MockAlarmDevices.pirAlarmDeviceDto.toPirAlarmDevice(),
        hasConnectIntegration = true,
        statusBarColor = 1,
        disconnectedIntegration = MutableSharedFlow(),
        onBack = {},
        onDeviceNameClick = {},
        onContactModeSelected = {},
        onSecurityAreaClick = {},
        onLocationClick = {},
        onInstallationGuideClick = {},
        launchCmsContent = {},
        onSignalTestClick = {},
        onDisconnectClick = {},
        onEditConnectClick = {},
        onDeviceUpdated = {},
        securityAreas = listOf(),
        onChimeClick = {},
        onSensitivityClick = {},
        changeSavedSuccessfully = MutableSharedFlow()
    )
}
