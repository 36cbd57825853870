/*
 * Shows the settings of one smoke sensor as a Compose screen inside a fragment, using a view model
 * scoped to the host activity. The fragment collects the current device, the loading flag and the
 * integration events, and hands the sensor plus navigation and action callbacks to
 * SmokeSensorSettingsScreen. That screen lays out the information, integrations, name,
 * notifications and utilities sections. It also watches the view model's saved-status flow and the
 * integration connection flow to drive a back handler and the integrations subtitle. Edits leave
 * through the nav controller or through updateAlarmDevice.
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
import com.brabefen.luna.alarms.model.SmokeSensor
import com.brabefen.luna.sharedUseCases.integrations.IntegrationActionType
import com.brabefen.luna.sharedUseCases.integrations.IntegrationEventType
import com.brabefen.luna.sharedUseCases.integrations.IntegrationsEventBus
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.AlarmHub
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
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SmokeSensorSettingsFragment : Hilt_SmokeSensorSettingsFragment() {
    /**
     * activityViewModels gives every fragment of the same activity the same instance, so the
     * edit-name and edit-location destinations see the device state this screen shows.
     */
    private val viewModelDelegate = activityViewModels<AlarmDeviceSettingsViewModel>()
    /**
     * The delegate resolves on first read, so the fragment must be attached to its activity before
     * the view model is touched.
     */
    internal val viewModel get() = viewModelDelegate.value

    private fun navigateToEditDeviceName() {
        findNavController().navigate(
            SmokeSensorSettingsFragmentDirections.actionGlobalDeviceSettingsEditDeviceName()
        )
    }

    private fun navigateToEditDeviceLocation() {
        findNavController().navigate(
            SmokeSensorSettingsFragmentDirections.actionGlobalDeviceSettingsEditDeviceLocation()
        )
    }

    /**
     * The serial travels in a plain Bundle under the key "deviceSerialNumber", which the
     * installation-instructions destination reads back.
     */
    private fun navigateToInstallationInstructions(deviceSerialNumber: String) {
        val bundle = Bundle()
        bundle.putString("deviceSerialNumber", deviceSerialNumber)
        findNavController()
            .navigate(
                R.id.action_global_alarm_installation_instructions, bundle
            )
    }

    private fun onDisconnectDevice() {
        findNavController().navigate(
            SmokeSensorSettingsFragmentDirections.actionGlobalDeviceSettingsDisconnectDevice()
        )
    }

    /**
     * popBackStack returns to the previous destination in this navigation graph instead of
     * finishing the activity.
     */
    private fun onNavigateBack() {
        findNavController().popBackStack()
    }

    /**
     * The test flow needs an Activity rather than a Context, so requireActivity is passed and
     * throws if the fragment is detached.
     */
    private fun onTestDeviceSignal() {
        viewModel.launchTestActivity(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view returned by the superclass is discarded, and the ComposeView built below
        // becomes the fragment's whole view.
        super.onCreateView(inflater, container, savedInstanceState)

        // Read once at view creation; the screen re-applies this color after each saved-status
        // emission and when its back handler fires.
        val statusBarColor = requireActivity().window.statusBarColor

        return ComposeView(requireContext()).apply {
            setContent {

                // collectAsState turns the view model flows into Compose state, so each new device
                // or loading value recomposes this content.
                val currentDevice = viewModel.currentDevice.collectAsState()
                val loading = viewModel.loading.collectAsState()
                val eventsBus = IntegrationsEventBus
                // Delegated with by, so events is read as a value and serves as the remember key
                // just below.
                val events by eventsBus.events.collectAsState()
                // Re-evaluated whenever the integration events change
                val isCameraConnectedToDevice = remember(events) {
                    // The camera link is looked up with the current device's ID, but only events
                    // is a key, so a new device alone does not redo the lookup.
                    mutableStateOf(
                        eventsBus.isCameraConnectedToSmokeSensor(currentDevice.value.getID(),)
                    )
                }
                // Flow of disconnect flags; it is inverted in the call below so the screen
                // receives true while the integration is connected.
                val isDisconnectedFromIntegration = eventsBus.disconnectedIntegration
                // This SharedFlow of Booleans becomes statusFlow; each emission sets the screen's
                // back-handler flag.
                val deviceSavedSuccessfully = viewModel.changeSavedSuccessfully

                // The spinner is composed in addition to the settings screen, not in its place,
                // while loading is true.
                if (loading.value) {
                    ProgressSpinnerModalDefaultText()
                }

                // Both this cast and the ones in the callbacks require the current device to be a
                // SmokeSensor; any other type throws ClassCastException.
                SmokeSensorSettingsScreen(
                    viewModel = viewModel,
                    sensor = currentDevice.value as SmokeSensor,
                    hasCamera = isCameraConnectedToDevice.value,
                    statusBarColor = statusBarColor,
                    connected = isDisconnectedFromIntegration.map { !it },
                    onTestSignal = this@SmokeSensorSettingsFragment::onTestDeviceSignal,
                    onDisconnect = this@SmokeSensorSettingsFragment::onDisconnectDevice,
                    onResult = this@SmokeSensorSettingsFragment::navigateToEditDeviceName,
                    onLocationClick = this@SmokeSensorSettingsFragment::navigateToEditDeviceLocation,
                    onSupervisionChange = {},
                    onIntegrations = {
                        AlarmDeviceSettingsActivity.launchConnectToCameraActivity(
                            context = requireContext(),
                            isConnected = isCameraConnectedToDevice.value,
                            eventType = IntegrationEventType.ALARM_SMOKE_SENSOR_TRIGGERED,
                            actionType = IntegrationActionType.COMMAND_DOORBELL_CAMERA_START_RECORDING,
                            alarmId = viewModel.currentHub.value.getID(),
                            houseId = viewModel.currentHub.value.houseId,
                            deviceId = viewModel.currentDevice.value.getID()
                        )
                    },

                    onUpdate = { viewModel.updateAlarmDevice(it) },
                    onInstallationGuide = {
                        navigateToInstallationInstructions((currentDevice.value as SmokeSensor).serial)
                    },
                    onTroubleshoot = {
                        AlarmCmsLauncher.launchCmsContent(
                            requireContext(),
                            (currentDevice.value as SmokeSensor).serial,
                            CmsType.TROUBLESHOOT
                        )
                    },
                    statusFlow = deviceSavedSuccessfully
                )
            }
        }
    }
}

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
    // Starts false, so the custom back handler stays disabled until statusFlow emits true.
    val backPressed = remember { mutableStateOf(false) }
    val systemUiController = rememberSystemUiController()
    val scope = rememberCoroutineScope()
    val connectedStatus = remember { mutableStateOf(false) }

    // Keyed on Unit, the effect runs once while the screen stays composed. Each collect gets its
    // own child coroutine because collecting a SharedFlow never completes, and it would block
    // anything after it in the same coroutine.
    LaunchedEffect(Unit) {
        launch {
            statusFlow.collect { visible ->
                backPressed.value = visible
                systemUiController.setStatusBarColor(Color(statusBarColor))
            }
        }
        launch {
            connected.collect { connectedStatus.value = it }
        }
    }

    // Only while backPressed is true does this handler take the back press; it clears the flag and
    // restores the status bar color, and later presses fall through to the default back handling.
    BackHandler(backPressed.value) {
        scope.launch {
            backPressed.value = false
            systemUiController.setStatusBarColor(Color(statusBarColor))
        }
    }

    val hasCameraState = remember {
        mutableStateOf(Utils.hasCameraInHouse((viewModel.currentHub.value as AlarmHub).houseId))
    }

    // Sections appear top to bottom in this call order; connectedStatus stays false until the
    // connected flow emits.
    MainTheme {
        Surface {
            Column {
                DeviceInformation(
                    device = sensor,
                    onLocationClick = onLocationClick,
                    onInstallationGuide = onInstallationGuide,
                    onTroubleshoot = onTroubleshoot,
                    batteryLevel = viewModel.batteryResources
                )
                DeviceIntegrations(connectedStatus.value, onIntegrations)
                DeviceName(sensor, onResult)
                DeviceNotifications(viewModel, sensor, onUpdate)
                DeviceUtilities(onTestSignal, onDisconnect)
            }
        }
    }
}

/**
 * batteryLevel holds a string resource ID in first, used as the subtitle, and an icon resource ID
 * in second, both from the view model.
 */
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

        // A blank location, empty or whitespace-only such as "  ", shows the no-location
        // placeholder; any other value is shown unchanged.
        PelneTroListItem(
            title = stringResource(id = R.string.universal_device_location),
            subtitle = device.location.run {
                if (this.isBlank()) {
                    stringResource(R.string.no_location_assigned)
                } else this
            },
            onClick = onLocationClick
        )

        PelneTroVerticalSpacer28()

        // The status supplies a string resource ID, not text, so the label is resolved here for
        // the current locale.
        PelneTroListItem(
            title = stringResource(R.string.universal_signal_strength),
            subtitle = stringResource(id = device.status.connectionQualityStringResourceId)
        )

        PelneTroListItem(
            title = stringResource(id = R.string.universal_battery_level),
            subtitle = stringResource(id = batteryLevel.first),
            iconRes = batteryLevel.second,
            iconTint = MainTheme.colors.contentSecondary,
        )
        PelneTroListItem(
            title = stringResource(R.string.universal_installation_guide),
            onClick = onInstallationGuide
        )
        PelneTroCompactItem(
            title = stringResource(R.string.universal_troubleshoot),
            iconRes = Icons.SQUARE_ARROW_UP.resId,
            onClick = onTroubleshoot
        )

        PelneTroVerticalSpacer96()
    }
}

/**
 * When connected is false, the subtitle is an empty string instead of the connected label; a click
 * always goes to onIntegrations.
 */
@Composable
private fun DeviceIntegrations(connected: Boolean, onIntegrations: () -> Unit) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        PelneTroSectionHeader(
            title = stringResource(R.string.yale_integrations_title),
            subtitle = stringResource(R.string.home_integrations_instructions)
        )
        PelneTroListItem(
            title = stringResource(R.string.recording_instructions_for_smoke_sensor),
            subtitle = if (connected) stringResource(R.string.connected_title) else "",
            onClick = onIntegrations
        )
    }
}

/**
 * Shows the current name; only the field's icon click reaches onResult, which the fragment wires
 * to the edit-name destination.
 */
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
            onIconClick = onResult
        )
    }
}

/**
 * The switch's checked state comes from device.rfSupervisionEnabled. A toggle records the new
 * value in updatedProperties under "rfSupervisionEnabled" before calling onUpdate with the same
 * device object. The switch shows the new state only after a sensor carrying it is passed back in.
 */
@Composable
fun DeviceNotifications(
    viewModel: AlarmDeviceSettingsViewModel,
    device: SmokeSensor,
    onUpdate: (AlarmDevice) -> Unit
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        PelneTroSectionHeader(title = stringResource(R.string.notifications))

        PelneTroSwitchItem(
            title = stringResource(R.string.supervision_mode_title),
            subtitle = stringResource(R.string.supervision_mode_subtitle_device),
            checked = device.rfSupervisionEnabled,
            onCheckedChange = { isChecked ->
                viewModel.updatedProperties.addProperty("rfSupervisionEnabled", isChecked)
                onUpdate(device)
            }
        )
    }
}

/**
 * Both rows only forward clicks; the fragment supplies the test-signal launch and the navigation
 * to the disconnect destination.
 */
@Composable
private fun DeviceUtilities(onTestSignal: () -> Unit, onDisconnect: () -> Unit) {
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
