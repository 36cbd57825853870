/*
 * Builds the Compose settings screen for a BreakInSensor and connects its taps to navigation and
 * to the shared AlarmDeviceSettingsViewModel. The fragment reads the view model's StateFlows
 * (current device, loading, security areas) and the IntegrationsEventBus. It feeds their values
 * and a set of callback references into BreakInSensorSettingsScreen, which splits the page into
 * section composables. Toggles in the settings and notification sections follow one pattern:
 * record the changed key in viewModel.updatedProperties, then pass a copied sensor to
 * onChangeSensor, which calls updateAlarmDevice. Navigation callbacks use Safe Args directions on
 * the fragment's NavController, and a few go through the view model or launch activities.
 */
package com.brabefen.luna.alarms.deviceSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.AlarmCmsContent.AlarmCmsLauncher
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.SensorContactMode
import com.brabefen.luna.alarms.model.BreakInSensor
import com.brabefen.luna.sharedUseCases.integrations.IntegrationActionType
import com.brabefen.luna.sharedUseCases.integrations.IntegrationEventType
import com.brabefen.luna.sharedUseCases.integrations.IntegrationsEventBus
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons as MaterialIcons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brabefen.luna.alarms.MockAlarmDevices
import com.brabefen.luna.alarms.data.mapper.toBreakInSensor
import com.brabefen.luna.alarms.devices.SensorConfigType
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.alarms.model.armModeAsStringResourceId
import com.brabefen.luna.sharedUseCases.integrations.Utils
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.pelnetro.design.composables.PelneTroInputField
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.composables.PelneTroVerticalSpacer96
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.composables.listItem.PelneTroSwitchItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * Hilt entry point: the class extends the generated Hilt_ base class, so fields are injected
 * before the view model is first used.
 */
@AndroidEntryPoint
class BreakInSensorSettingsFragment : Hilt_BreakInSensorSettingsFragment() {

    /**
     * activityViewModels scopes this view model to the host activity, so every settings fragment
     * in that activity shares the same currentDevice and updatedProperties. The JvmName rename
     * keeps the generated getter from clashing on the JVM with the explicit getViewModel() below.
     */
    @get:JvmName("viewModelLazy")
    private val viewModel by activityViewModels<AlarmDeviceSettingsViewModel>()

    /**
     * Gives the composition and lambdas one accessor for the shared view model.
     */
    fun getViewModel(): AlarmDeviceSettingsViewModel {
        return viewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // The activity's status bar colour is read once, before composing. The screen uses it for
        // the top bar background and restores it after an overlay has made the bar transparent.
        val systemBarColor = requireActivity().window.statusBarColor
        // The whole UI is a ComposeView with no XML layout, so the base class's return value is
        // not used.
        return ComposeView(requireContext()).apply {
            setContent {
                // Each collectAsState recomposes the content when its flow emits, so the screen
                // always shows the latest device, loading flag and area result.
                val currentDevice by getViewModel().currentDevice.collectAsState()
                val loading by getViewModel().loading.collectAsState()
                val securityAreasInHub by getViewModel().securityAreasProcessingState.collectAsState()
                // Events are collected only so the remember block below can be keyed on them.
                val integrationEvents by IntegrationsEventBus.events.collectAsState()
                // Re-evaluated whenever the integration events change
                val hasSensorActivatedAndCameraRecordingIntegration by remember(
                    key1 = integrationEvents
                ) {
                    mutableStateOf(
                        IntegrationsEventBus.hasSensorActivatedAndCameraRecordingIntegration(
                            currentDevice.ID
                        )
                    )
                }
                // Both flows are passed through uncollected. The screen itself subscribes to them
                // inside a LaunchedEffect.
                val disconnectedIntegration =
                    IntegrationsEventBus.disconnectedIntegration
                val changeSavedSuccessfully = getViewModel().changeSavedSuccessfully

                // While the view model reports loading, a modal spinner is composed next to the
                // settings screen.
                if (loading) {
                    ProgressSpinnerModalDefaultText()
                }

                // The cast requires the view model's current device to be a BreakInSensor, because
                // Kotlin's as throws ClassCastException for any other type. Callbacks are function
                // references to this fragment's methods, so the screen stays free of fragment and
                // navigation types.
                BreakInSensorSettingsScreen(
                    viewModel = viewModel,
                    sensor = currentDevice as BreakInSensor,
                    isIntegrationConnected = hasSensorActivatedAndCameraRecordingIntegration,
                    statusBarColor = systemBarColor,
                    bannerFlow = disconnectedIntegration,
                    areas = when (val securityAreaRes = securityAreasInHub) {
                        is ViewModelResult.Success -> {
                            // Areas are shown only once the lookup has succeeded. Loading and
                            // error states give an empty list, and DeviceInformation then shows a
                            // blank area name and ignores taps on that row.
                            securityAreaRes.value
                        }

                        else -> emptyList()
                    },
                    onBack = ::onNavigateBack,
                    onSensitivity = ::onChangeSensorSensitivity,
                    onChangeContactMode = ::onChangeContactMode,
                    onTest = ::onTestDeviceSignal,
                    onDisconnect = ::onDisconnectDevice,
                    onDeviceName = ::navigateToEditDeviceName,
                    onAreaSelection = ::navigateToSecurityAreas,
                    onLocationChange = ::navigateToEditDeviceLocation,
                    onIntegrations = {
                        getViewModel().run {
                            // run gives access to the view model's currentHub, which supplies the
                            // alarm and house ids. The camera activity receives the current
                            // connection flag and the fixed event/action pair: sensor activated
                            // starts doorbell camera recording.
                            AlarmDeviceSettingsActivity.launchConnectToCameraActivity(
                                requireContext(),
                                isConnected = hasSensorActivatedAndCameraRecordingIntegration,
                                eventType = IntegrationEventType.ALARM_SENSOR_ACTIVATED,
                                actionType = IntegrationActionType.COMMAND_DOORBELL_CAMERA_START_RECORDING,
                                alarmId = currentHub.value.ID,
                                houseId = currentHub.value.houseId,
                                deviceId = currentDevice.ID
                            )
                        }
                    },
                    onChangeSensor = { updatedDevice ->
                        getViewModel().updateAlarmDevice(device = updatedDevice)
                    },
                    onChime = ::onChangeChimeTone,
                    onGuide = {
                        (currentDevice as BreakInSensor).run {
                            // Only the sensor's serial is forwarded. The installation instructions
                            // destination is reached by a global action id, not by generated
                            // directions.
                            navigateToInstallationInstructions(
                                deviceSerialNumber = serial
                            )
                        }
                    },
                    onTroubleshooting = {
                        AlarmCmsLauncher.launchCmsContent(
                            context = requireContext(),
                            serialNumber = (currentDevice as BreakInSensor).serial,
                            cmsType = if ((currentDevice as BreakInSensor).reedEnabled) {
                                // The troubleshooting content depends on the sensor's mode:
                                // reedEnabled true opens the contact no-connection test, and false
                                // opens the vibration no-connection test.
                                CmsType.TESTING_CONTACT_NO_CONNECTION
                            } else {
                                CmsType.TESTING_VIBRATION_NO_CONNECTION
                            }
                        )
                    },
                    overlayFlow = changeSavedSuccessfully
                )
            }
        }
    }

    /**
     * Opens the sensitivity editor, which works on the same activity-scoped view model, so it
     * edits the same device.
     */
    fun onChangeSensorSensitivity() {
        findNavController().navigate(
            BreakInSensorSettingsFragmentDirections.actionAlarmDeviceSettingsBreakInSensorSettingsToAlarmDeviceSettingsBreakInSensorSensitivity()
        )
    }

    /**
     * The tapped mode (AWAY, HOME or DISARM) is passed as a navigation argument, so a single
     * destination edits whichever mode row was chosen.
     */
    fun onChangeContactMode(contactModeToEdit: SensorContactMode) {
        findNavController().navigate(
            BreakInSensorSettingsFragmentDirections.actionAlarmDeviceSettingsBreakInSensorSettingsToAlarmDoorContactModeFragment(
                contactModeToEdit
            )
        )
    }

    // Navigation Implementation
    private fun navigateToInstallationInstructions(deviceSerialNumber: String) {
        // Navigates by resource id with a hand-built Bundle; the serial travels as a String under
        // the "deviceSerialNumber" key.
        findNavController().navigate(
            resId = R.id.action_global_alarm_installation_instructions,
            args = Bundle().apply {
                putString("deviceSerialNumber", deviceSerialNumber)
            }
        )
    }

    /**
     * Moves the device to another area. DeviceInformation only calls this when more than one area
     * is known.
     */
    fun navigateToSecurityAreas() {
        findNavController().navigate(
            BreakInSensorSettingsFragmentDirections.actionGlobalDeviceSettingsMoveDeviceToAnotherSecurityArea()
        )
    }

    /**
     * Unit.also only wraps the block; the function still just navigates to the name editor.
     */
    fun navigateToEditDeviceName() {
        Unit.also {
            val action = BreakInSensorSettingsFragmentDirections
                .actionGlobalDeviceSettingsEditDeviceName()
            findNavController().navigate(action)
        }
    }

    /**
     * Builds the location editor action as a global action and navigates to it from this
     * fragment's NavController.
     */
    fun navigateToEditDeviceLocation() {
        Unit.also {
            BreakInSensorSensitivityFragmentDirections
                .actionGlobalDeviceSettingsEditDeviceLocation().apply {
                    findNavController().navigate(this)
                }
        }
    }

    /**
     * Disconnecting goes to a separate destination; this screen itself removes nothing.
     */
    fun onDisconnectDevice() {
        Unit.also {
            BreakInSensorSettingsFragmentDirections
                .actionGlobalDeviceSettingsDisconnectDevice()
                .apply { findNavController().navigate(this) }
        }
    }

    /**
     * The activity is passed as the context, because the view model starts the test flow as an
     * activity launch.
     */
    fun onTestDeviceSignal() {
        viewModel.launchTestActivity(
            context = requireActivity()
        )
    }

    /**
     * Pops this destination off the back stack and returns to the previous settings page.
     */
    fun onNavigateBack() {
        findNavController().popBackStack()
    }

    /**
     * Opens the chime tone picker. DeviceSettings shows the chime number it stores, or "none" when
     * it is 0.
     */
    fun onChangeChimeTone() {
        findNavController().navigate(
            directions = BreakInSensorSettingsFragmentDirections
                .actionAlarmDeviceSettingsBreakInSensorSettingsToDeviceSettingsChangeChimeTones()
        )
    }
}

/**
 * Preview built from a mock DTO mapped through toBreakInSensor. Its flows never emit, so neither
 * the overlay nor the banner state changes, and every callback does nothing.
 */
@Preview(heightDp = 1600)
@Composable
private fun BreakInSensorSettingsScreenPreview() {
    val viewModel: AlarmDeviceSettingsViewModel = viewModel()
    val sensor = MockAlarmDevices.breakInSensorDto.toBreakInSensor()
    val bannerFlow = MutableSharedFlow<Boolean>()
    val areas = listOf<SecurityArea>()
    val overlayFlow = MutableSharedFlow<Boolean>()
    BreakInSensorSettingsScreen(
        viewModel = viewModel,
        sensor = sensor,
        isIntegrationConnected = true,
        statusBarColor = 1,
        bannerFlow = bannerFlow,
        areas = areas,
        onBack = {},
        onSensitivity = {},
        onChangeContactMode = {},
        onTest = {},
        onDisconnect = {},
        onDeviceName = {},
        onAreaSelection = {},
        onLocationChange = {},
        onIntegrations = {},
        onChangeSensor = {},
        onChime = {},
        onGuide = {},
        onTroubleshooting = {},
        overlayFlow = overlayFlow,
    )
}

/**
 * Shows the sensor's behaviour for each arm state. Away reads fullArmMode, home reads partArmMode,
 * and disarm maps the unsetArmMode boolean to "notifications only" or "off". Tapping a row reports
 * which mode to edit.
 */
@Composable
fun DeviceModes(device: BreakInSensor, onChangeContactMode: (SensorContactMode) -> Unit) {
    Column {
        PelneTroSectionHeader(title = stringResource(R.string.device_modes_title), subtitle = stringResource(R.string.device_modes_subtitle))
        PelneTroListItem(title = stringResource(R.string.away_mode), subtitle = stringResource(device.fullArmMode.armModeAsStringResourceId), onClick = {
            onChangeContactMode(SensorContactMode.AWAY)
        })
        PelneTroListItem(title = stringResource(R.string.home_mode), subtitle = stringResource(device.partArmMode.armModeAsStringResourceId), onClick = {
            onChangeContactMode(SensorContactMode.HOME)
        })
        PelneTroListItem(
            title = stringResource(R.string.disarm_mode),
            subtitle = if (device.unsetArmMode) stringResource(R.string.notifications_only) else stringResource(R.string.off),
            onClick = { onChangeContactMode(SensorContactMode.DISARM) })
    }
}

/**
 * Screen root. It holds local UI state for overlays and the camera check, and lays out sections in
 * a fixed order: name, settings, modes, notifications, optional integrations, information,
 * utilities. It never changes the sensor itself; every edit goes out through a callback.
 */
@Composable
private fun BreakInSensorSettingsScreen(
    viewModel: AlarmDeviceSettingsViewModel,
    sensor: BreakInSensor,
    isIntegrationConnected: Boolean,
    statusBarColor: Int,
    bannerFlow: Flow<Boolean>,
    areas: List<SecurityArea>,
    onBack: () -> Unit,
    onSensitivity: () -> Unit,
    onChangeContactMode: (SensorContactMode) -> Unit,
    onTest: () -> Unit,
    onDisconnect: () -> Unit,
    onDeviceName: () -> Unit,
    onAreaSelection: () -> Unit,
    onLocationChange: () -> Unit,
    onIntegrations: () -> Unit,
    onChangeSensor: (AlarmDevice) -> Unit,
    onChime: () -> Unit,
    onGuide: () -> Unit,
    onTroubleshooting: () -> Unit,
    overlayFlow: SharedFlow<Boolean>,
) {
    // local state
    var viewStateWithBackButtonHandler by remember { mutableStateOf(value = false) }
    // Used to recolour the status bar when an overlay appears or is dismissed.
    val systemUiController = rememberSystemUiController()
    // A scope tied to this composition, so the back handler can run its state reset from a
    // non-suspending callback.
    val coroutineScope = rememberCoroutineScope()
    var viewStateWithBannerShown by remember { mutableStateOf(value = false) }
    // Keyed on Unit, so the collectors start once when the screen enters composition and are
    // cancelled when it leaves.
    LaunchedEffect(Unit) {
        // Each collector runs in its own child coroutine. Collecting a SharedFlow never completes,
        // so collecting both flows in sequence would never reach the second one.
        launch {
            // an overlay takes over the back button and the status bar while shown
            overlayFlow.collect {
                systemUiController.setStatusBarColor(if (it) Color.Transparent else Color(statusBarColor))
                viewStateWithBackButtonHandler = it
            }
        }
        launch {
            bannerFlow.collect {
                viewStateWithBannerShown = it
            }
        }
    }

    // make back work if needed
    BackHandler(viewStateWithBackButtonHandler) {
        // The handler is enabled only while an overlay is shown. On back it restores the captured
        // bar colour and clears the flag, which turns the handler off again.
        coroutineScope.launch {
            systemUiController.setStatusBarColor(Color(statusBarColor))
            viewStateWithBackButtonHandler = false
        }
    }
    // Computed only on first composition, with no key, from the current hub's houseId; the cast
    // requires the hub value to be an AlarmHub. Later changes to cameras in the house are not
    // picked up while the screen stays composed.
    val viewStateWithCameraInHouse by remember {
        mutableStateOf(value = Utils.hasCameraInHouse((viewModel.currentHub.value as AlarmHub).houseId))
    }
    MainTheme {
        Surface {
            // A single scrolling column holds every section, so this long settings list scrolls as
            // one page.
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                TopAppBar(
                    title = { Text(text = sensor.name) },
                    navigationIcon = {
                        IconButton(onClick = onBack) {
                            Icon(imageVector = MaterialIcons.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                    backgroundColor = Color(statusBarColor),
                )
                DeviceName(sensor, onDeviceName)
                DeviceSettings(viewModel, sensor, onSensitivity, onChangeSensor, onChime)
                DeviceModes(sensor, onChangeContactMode)
                DeviceNotifications(viewModel, sensor, onChangeSensor)
                // The camera recording integration row appears only when the house has a camera.
                if (viewStateWithCameraInHouse) {
                    DeviceIntegrations(isIntegrationConnected, onIntegrations)
                }
                DeviceInformation(
                    sensor,
                    areas,
                    onAreaSelection,
                    onLocationChange,
                    onGuide,
                    onTroubleshooting,
                    viewModel.batteryResources,
                )
                DeviceUtilities(onTest, onDisconnect)
            }
        }
    }
}

/**
 * Bottom actions: test the device signal, or disconnect it. Both only forward to the fragment's
 * handlers.
 */
@Composable
private fun DeviceUtilities(onTestSignal: () -> Unit, onDisconnect: () -> Unit) {
    Column {
        // utilities
        PelneTroSectionHeader(title = stringResource(R.string.universal_utilities))
        PelneTroListItem(
            title = stringResource(R.string.test_device_signal_title),
            onClick = onTestSignal,
        )
        PelneTroListItem(
            title = stringResource(R.string.disconnect_device),
            onClick = onDisconnect,
        )
    }
}

/**
 * The trailing "connected" label appears only when the sensor-to-camera integration exists;
 * otherwise the trailing title is an empty string.
 */
@Composable
private fun DeviceIntegrations(connected: Boolean, onClick: () -> Unit) {
    Column {
        PelneTroSectionHeader(
            title = stringResource(R.string.yale_integrations_title),
            subtitle = stringResource(R.string.home_integrations_instructions),
        )
        PelneTroListItem(
            title = stringResource(R.string.recording_instructions_for_sensor),
            trailingTitle = if (connected) stringResource(R.string.connected_title) else "",
            onClick = onClick,
        )
    }
}

/**
 * Detection settings. Whether vibration and contact detection are on comes from configurationType,
 * not from reedEnabled or sensitivity. ContactOnly turns vibration off, BreakInOnly turns contact
 * off, and any other type shows both on. Each toggle sends reedEnabled and sensitivity together,
 * so the pair stays consistent.
 */
@Composable
private fun DeviceSettings(
    viewModel: AlarmDeviceSettingsViewModel,
    sensor: BreakInSensor,
    onSettings: () -> Unit,
    onChangeSensor: (sensor: AlarmDevice) -> Unit,
    onEntry: () -> Unit,
) {
    val isVibrationEnabled = sensor.configurationType != SensorConfigType.ContactOnly
    val isContactEnabled = sensor.configurationType != SensorConfigType.BreakInOnly
    Column {
        // settings
        PelneTroSectionHeader(title = stringResource(R.string.unity_device_settings_header))
        // Worked example: a ContactOnly sensor switched to vibration on gets sensitivity 4 and
        // reedEnabled true, because contact detection was already on. Switching vibration off
        // always sends sensitivity 0 and reedEnabled true.
        PelneTroSwitchItem(
            checked = isVibrationEnabled,
            title = stringResource(R.string.vibration_detection),
            subtitle = stringResource(R.string.break_in_sensor_types_break_in_events_description),
            onCheckedChange = {
                val sensitivity = if (it) 4 else 0
                // the contact sensor stays on when vibration detection is turned off
                val isEnabled = !it || isContactEnabled
                viewModel.updatedProperties.addProperty("reedEnabled", isEnabled)
                viewModel.updatedProperties.addProperty("sensitivity", sensitivity)
                onChangeSensor(
                    sensor.copy(
                        reedEnabled = isEnabled,
                        sensitivity = sensitivity,
                    ),
                )
            },
        )
        // The sensitivity row is shown only when vibration is on. Its subtitle resource is picked
        // from the level and formatted with the level as its argument.
        if (isVibrationEnabled) {
            PelneTroListItem(
                title = stringResource(R.string.shock_sensor_sensitivity_title),
                subtitle = stringResource(getSensorSensitivityStringResourceId(sensor.sensitivity), sensor.sensitivity),
                onClick = onSettings,
            )
        }
        // With vibration on, the current sensitivity is kept and only reedEnabled changes. With
        // vibration off, turning contact on sends 0, and turning contact off sends 4 with
        // reedEnabled false.
        PelneTroSwitchItem(
            checked = isContactEnabled,
            title = stringResource(R.string.break_in_sensor_types_contact_sensor_title),
            subtitle = stringResource(R.string.break_in_sensor_types_contact_only_description),
            onCheckedChange = {
                val sensitivity = if (isVibrationEnabled) {
                    sensor.sensitivity
                } else if (it && !isVibrationEnabled) {
                    0
                } else {
                    4
                }
                viewModel.updatedProperties.addProperty("reedEnabled", it)
                viewModel.updatedProperties.addProperty("sensitivity", sensitivity)
                onChangeSensor(
                    sensor.copy(
                        reedEnabled = it,
                        sensitivity = sensitivity,
                    ),
                )
            },
        )
        // entry chimes
        PelneTroListItem(
            title = stringResource(R.string.chime_tones_title),
            subtitle = if (sensor.chime == 0) stringResource(R.string.none) else stringResource(R.string.chime_tones_subtitle, sensor.chime),
            onClick = onEntry,
        )
        // final exit
        if (sensor.reedEnabled) {
            // Final exit appears only when the sensor's own reedEnabled flag is set, and it
            // records finalExitEnabled alone.
            PelneTroSwitchItem(
                checked = sensor.finalExitEnabled,
                title = stringResource(R.string.final_exit_title),
                subtitle = stringResource(R.string.final_exit_subtitle),
                onCheckedChange = {
                    viewModel.updatedProperties.addProperty("finalExitEnabled", it)
                    onChangeSensor(
                        sensor.copy(
                            finalExitEnabled = it,
                        ),
                    )
                },
            )
        }
    }
}

/**
 * Notification toggles for tamper alerts and RF supervision. Each records its own key and sends a
 * copy with only that field changed.
 */
@Composable
private fun DeviceNotifications(
    viewModel: AlarmDeviceSettingsViewModel,
    sensor: BreakInSensor,
    onChangeSensor: (sensor: AlarmDevice) -> Unit,
) {
    Column {
        // notifications
        PelneTroSectionHeader(title = stringResource(R.string.notifications))
        // Recording the key in updatedProperties before calling onChangeSensor means the view
        // model holds both the changed field name and the full updated sensor.
        PelneTroSwitchItem(
            checked = sensor.tamperEnabled,
            title = stringResource(R.string.tamper_alert_title),
            subtitle = stringResource(R.string.tamper_alert_subtitle),
            onCheckedChange = {
                viewModel.updatedProperties.addProperty("tamperEnabled", it)
                onChangeSensor(
                    sensor.copy(
                        tamperEnabled = it,
                    ),
                )
            },
        )
        PelneTroSwitchItem(
            checked = sensor.rfSupervisionEnabled,
            title = stringResource(R.string.supervision_mode_title),
            subtitle = stringResource(R.string.supervision_mode_subtitle_device),
            onCheckedChange = {
                viewModel.updatedProperties.addProperty("rfSupervisionEnabled", it)
                onChangeSensor(
                    sensor.copy(
                        rfSupervisionEnabled = it,
                    ),
                )
            },
        )
    }
}

/**
 * Read-only name display: typed input is discarded by the empty onValueChange, and editing happens
 * only through the pencil icon, which navigates to the name editor.
 */
@Composable
private fun DeviceName(sensor: BreakInSensor, onDeviceName: () -> Unit) {
    Column {
        PelneTroSectionHeader(title = stringResource(R.string.settings_device_name))
        PelneTroInputField(
            modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
            value = sensor.name,
            onValueChange = {},
            enabled = true,
            trailingIcon = Icons.PENCIL,
            onTrailingIconClick = onDeviceName,
        )
    }
}

/**
 * Read-only device facts plus navigation rows for area, location, installation guide and
 * troubleshooting. batteryLevel carries a string resource id for the label in first and an icon
 * resource id in second.
 */
@Composable
private fun DeviceInformation(
    sensor: BreakInSensor,
    areas: List<SecurityArea>,
    onAreaSelection: () -> Unit,
    onLocationChange: () -> Unit,
    onGuide: () -> Unit,
    onTroubleshooting: () -> Unit,
    batteryLevel: Pair<Int, Int>,
) {
    Column {
        // device information
        PelneTroSectionHeader(title = stringResource(R.string.universal_device_information))
        PelneTroListItem(
            title = stringResource(R.string.device_type_title),
            trailingTitle = sensor.deviceType.toString(),
        )
        PelneTroListItem(
            title = stringResource(R.string.universal_serial_number),
            trailingTitle = sensor.serial,
        )
        PelneTroListItem(
            title = stringResource(R.string.universal_firmware_version),
            trailingTitle = sensor.status.firmwareVersion,
        )
        // The area name is looked up by the first entry of deviceAreaId. With no matching area the
        // subtitle is blank, and the row reacts to taps only when more than one area exists, since
        // a move needs somewhere to go.
        PelneTroListItem(
            title = stringResource(R.string.security_area),
            subtitle = areas.firstOrNull { it.areaId == sensor.deviceAreaId.first() }?.name ?: "",
            onClick = {
                if (areas.size > 1) {
                    onAreaSelection()
                }
            },
        )
        // A blank or whitespace-only location shows the "no location assigned" text instead.
        PelneTroListItem(
            title = stringResource(R.string.universal_device_location),
            subtitle = sensor.location.ifBlank { stringResource(R.string.no_location_assigned) },
            onClick = onLocationChange,
        )
        PelneTroVerticalSpacer28()
        PelneTroListItem(
            title = stringResource(R.string.universal_signal_strength),
            trailingTitle = stringResource(sensor.status.connectionQualityStringResourceId),
        )
        // The label and the icon both come from the view model's batteryResources, so this row
        // does no battery calculation of its own.
        PelneTroListItem(
            title = stringResource(R.string.universal_battery_level),
            trailingTitle = stringResource(batteryLevel.first),
            trailingIconRes = batteryLevel.second,
            trailingTint = MainTheme.colors.contentSecondary,
        )
        PelneTroListItem(
            title = stringResource(R.string.universal_installation_guide),
            onClick = onGuide,
        )
        // The troubleshooting row uses a compact item with an external-style arrow icon, and the
        // fragment opens the content through AlarmCmsLauncher.
        PelneTroCompactItem(
            title = stringResource(R.string.universal_troubleshoot),
            trailingIconRes = Icons.SQUARE_ARROW_UP.resId,
            onClick = onTroubleshooting,
        )
        PelneTroVerticalSpacer96()
    }
}
