/*
 * Builds the Compose settings screen for an alarm button that works either as a panic button or as
 * a doorbell, depending on its panicAlarmEnabled flag. The fragment reads the current device, the
 * loading flag and integration events from the activity-scoped view model and the event bus, then
 * hands them to ButtonSettingsScreen along with navigation callbacks. ButtonSettingsScreen
 * collects two flows that drive a back-handler flag and a sync flag, works out whether the house
 * has a suitable camera, and passes all of this to a scaffold content object. The remaining
 * composables each render one section from a Button and forward its clicks to callbacks, and the
 * notification switches also record each changed property on the view model.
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
import com.brabefen.luna.alarms.model.Button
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brabefen.luna.alarms.MockAlarmDevices
import com.brabefen.luna.alarms.data.mapper.toButton
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.AlarmHub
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
 * Hosts ButtonSettingsScreen inside a ComposeView. The view model comes from activityViewModels,
 * so the same instance is shared with every other fragment of the host activity that asks for it,
 * including its current device and hub.
 */
@AndroidEntryPoint
class ButtonSettingsFragment : Hilt_ButtonSettingsFragment() {

    private val viewModel: AlarmDeviceSettingsViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Read once, when the view is created, and passed down as initialBannerId. Later changes
        // to the window's status bar colour while this screen is open do not change the value
        // handed to the screen.
        val statusBarColor = requireActivity().window.statusBarColor
        return ComposeView(requireContext()).apply {
            setContent {
                // Every emission of currentDevice recomposes this content. The value is cast to
                // Button below, so this screen expects the current device to be a Button, and any
                // other AlarmDevice type fails the cast.
                val device by viewModel.currentDevice.collectAsState()
                val loading by viewModel.loading.collectAsState()
                // Only the current value is used, as the key of the remember below, so each new
                // event bus emission recomputes isCameraOnline.
                val params = IntegrationsEventBus.events.collectAsState()
                // Panic buttons and doorbells are linked to cameras differently
                val isCameraOnline by remember(params.value) {
                    // The block re-runs only when params.value changes. If the device switches
                    // mode without a new bus event, the previous camera check stays in place until
                    // the next event.
                    if ((device as Button).panicAlarmEnabled) {
                        mutableStateOf(IntegrationsEventBus.isCameraConnectedToPanicButton(device.ID))
                    } else {
                        mutableStateOf(IntegrationsEventBus.isCameraConnectedToDoorbell(device.ID))
                    }
                }
                // The integration flow is passed on as syncInProgressFlow, and the save-result
                // flow as navBarColorEvent. Both are collected inside ButtonSettingsScreen rather
                // than here.
                val disconnectedIntegration = IntegrationsEventBus.disconnectedIntegration
                val changeSavedSuccessfully = viewModel.changeSavedSuccessfully

                // The spinner is added only while loading is true. ButtonSettingsScreen below is
                // still composed during loading, with the same device.
                if (loading) {
                    ProgressSpinnerModalDefaultText()
                }

                // Both button and isPanicButton come from the same collected device, so they
                // always agree within a single composition.
                ButtonSettingsScreen(
                    viewModel = viewModel,
                    button = device as Button,
                    isPanicButton = (device as Button).panicAlarmEnabled,
                    isCameraOnline = isCameraOnline,
                    initialBannerId = statusBarColor,
                    syncInProgressFlow = disconnectedIntegration,
                    onBack = ::onNavigateBack,
                    onButtonModeClick = ::onChangeButtonMode,
                    onChimeClick = ::onChangeChimeTone,
                    onTestSignalClick = ::onTestDeviceSignal,
                    onDisconnectClick = ::onDisconnectDevice,
                    onDeviceNameClick = ::navigateToEditDeviceName,
                    onLocationClick = ::navigateToEditDeviceLocation,
                    onIntegrationClick = {
                        val eventType = if ((device as Button).panicAlarmEnabled)
                            IntegrationEventType.ALARM_PANIC_BUTTON_PRESSED
                        else IntegrationEventType.ALARM_DOORBELL_PRESSED
                        val commandType = if ((device as Button).panicAlarmEnabled) {
                            // In panic mode the pair is ALARM_PANIC_BUTTON_PRESSED with
                            // COMMAND_DOORBELL_CAMERA_START_RECORDING. In doorbell mode it is
                            // ALARM_DOORBELL_PRESSED with COMMAND_DOORBELL_CAMERA_VIDEOCALL. Both
                            // are sent with isCameraOnline and the hub, house and device IDs read
                            // from the view model when the click happens.
                            IntegrationActionType.COMMAND_DOORBELL_CAMERA_START_RECORDING
                        } else IntegrationActionType.COMMAND_DOORBELL_CAMERA_VIDEOCALL
                        AlarmDeviceSettingsActivity.launchConnectToCameraActivity(
                            requireContext(), isCameraOnline, eventType, commandType,
                            viewModel.currentHub.value.ID, viewModel.currentHub.value.houseId,
                            viewModel.currentDevice.value.ID
                        )
                    },
                    onButtonChanged = { updatedDevice ->
                        viewModel.updateAlarmDevice(updatedDevice)
                    },
                    onInstallationGuideClick = {
                        navigateToInstallationInstructions(buttonSerialNumber = (device as Button).serial)
                    },
                    onTroubleshootClick = {
                        AlarmCmsLauncher.launchCmsContent(
                            requireContext(),
                            (device as Button).serial,
                            CmsType.TROUBLESHOOT
                        )
                    },
                    navBarColorEvent = changeSavedSuccessfully
                )
            }
        }
    }

    /**
     * Passes the activity rather than the fragment's context, so the view model can start the test
     * flow from an activity.
     */
    private fun onTestDeviceSignal() {
        viewModel.launchTestActivity(requireActivity())
    }

    /**
     * Passes the serial under the key "deviceSerialNumber" in a plain Bundle. The destination has
     * to read its argument under that same key. The action is global, so it can be reached from
     * any destination in the graph.
     */
    private fun navigateToInstallationInstructions(buttonSerialNumber: String) {
        val bundle = Bundle()
        bundle.putString("deviceSerialNumber", buttonSerialNumber)
        findNavController().navigate(R.id.action_global_alarm_installation_instructions, bundle)
    }

    /**
     * Uses the generated Safe Args direction for the button-mode destination. Unlike the other
     * handlers it is public, but the screen only reaches it through the onButtonModeClick
     * reference.
     */
    fun onChangeButtonMode() {
        findNavController().navigate(
            ButtonSettingsFragmentDirections
                .actionAlarmDeviceSettingsButtonSettingsToDeviceSettingsButtonMode()
        )
    }

    /**
     * Opens the chime tone picker. DeviceSettings shows the current choice, where a chime value of
     * 0 is displayed as none.
     */
    private fun onChangeChimeTone() {
        findNavController().navigate(
            ButtonSettingsFragmentDirections
                .actionAlarmDeviceSettingsButtonSettingsToDeviceSettingsChangeChimeTones()
        )
    }

    /**
     * Uses a global action, so the disconnect destination does not depend on this fragment being
     * the current one.
     */
    private fun onDisconnectDevice() {
        findNavController().navigate(
            ButtonSettingsFragmentDirections
                .actionGlobalDeviceSettingsDisconnectDevice()
        )
    }

    /**
     * Pops this destination off the back stack and returns to the previous entry. It is wired to
     * the scaffold's back click, not to the BackHandler in ButtonSettingsScreen.
     */
    private fun onNavigateBack() {
        findNavController().popBackStack()
    }

    /**
     * Opens the device name editor. This is the only way to change the name, because the
     * DeviceName field itself is read-only.
     */
    private fun navigateToEditDeviceName() {
        findNavController().navigate(
            ButtonSettingsFragmentDirections
                .actionGlobalDeviceSettingsEditDeviceName()
        )
    }

    /**
     * Opens the location editor. Until a location is set, DeviceInformation shows the
     * no_location_assigned text.
     */
    private fun navigateToEditDeviceLocation() {
        findNavController().navigate(
            ButtonSettingsFragmentDirections
                .actionGlobalDeviceSettingsEditDeviceLocation()
        )
    }
}

/**
 * Holds the state that lives for this screen's composition (back-handler flag, sync flag, camera
 * presence) and delegates all drawing to ButtonSettingsScaffoldContent. The parameters wire each
 * section's clicks to the fragment.
 */
@Composable
fun ButtonSettingsScreen(
    viewModel: AlarmDeviceSettingsViewModel,
    button: Button,
    isPanicButton: Boolean,
    initialBannerId: Int,
    syncInProgressFlow: Flow<Boolean>,
    onLocationClick: () -> Unit,
    onIntegrationClick: () -> Unit,
    onInstallationGuideClick: () -> Unit,
    onTroubleshootClick: () -> Unit,
    onDeviceNameClick: () -> Unit,
    onChimeClick: () -> Unit,
    onButtonModeClick: () -> Unit,
    onTestSignalClick: () -> Unit,
    onButtonChanged: (AlarmDevice) -> Unit,
    onDisconnectClick: () -> Unit,
    onRecordInstructionsClick: () -> Unit = {},
    navBarColorEvent: SharedFlow<Boolean>,
    onBack: () -> Unit = {},
    isCameraOnline: Boolean = false,
) {
    // Kept both as a State object and as a delegated var. The object is handed to the banner
    // effects and the scaffold so they share one flag, while backHandlerEnabled reads it locally.
    val backHandlerState = remember { mutableStateOf(false) }
    var backHandlerEnabled by backHandlerState
    val systemUiController = rememberSystemUiController()
    // The scope is tied to this composition, so a dismiss coroutine started from the back handler
    // is cancelled if the screen leaves composition.
    val scope = rememberCoroutineScope()
    val syncInProgressState = remember { mutableStateOf(false) }
    var syncInProgress by syncInProgressState

    // Keyed on Unit, so it starts once when the screen enters composition; flow instances passed
    // in on later recompositions are not collected. Each navBarColorEvent emission builds a new
    // ConditionalDismissBannerEffect and calls handleToggle with the emitted Boolean. Both
    // collectors run side by side as child coroutines.
    LaunchedEffect(Unit) {
        launch { navBarColorEvent.collect { ConditionalDismissBannerEffect(viewModel, systemUiController, initialBannerId, backHandlerState).handleToggle(it) } }
        // syncInProgress holds the last emitted value and starts as false until the flow first
        // emits.
        launch { syncInProgressFlow.collect { syncInProgress = it } }
    }

    // Back presses are intercepted only while backHandlerEnabled is true. In that case the handler
    // runs DismissBannerEffect with the same backHandlerState it can change.
    BackHandler(backHandlerEnabled) {
        scope.launch { DismissBannerEffect(viewModel, systemUiController, initialBannerId, backHandlerState)() }
    }

    // Computed once per entry into composition because remember has no keys. In panic mode any
    // camera in the house counts, while in doorbell mode only an outdoor camera does. The hub is
    // cast to AlarmHub to get its houseId.
    val cameraPresentState = remember {
        val houseId = (viewModel.currentHub.value as AlarmHub).houseId
        if (button.panicAlarmEnabled) {
            mutableStateOf(Utils.hasCameraInHouse(houseId))
        } else {
            mutableStateOf(Utils.hasOutdoorCamera(houseId))
        }
    }

    MainTheme {
        Surface {
            // The scaffold receives the MutableState holders themselves rather than their values.
            // Its generic slots map as follows: notifications go to onButtonChanged; utilities 1
            // to 3 are mode, test signal and disconnect; information 1 to 3 are location,
            // installation guide and troubleshoot.
            ButtonSettingsScaffoldContent(
                bannerColor = initialBannerId,
                onBackClick = onBack,
                button = button,
                onDeviceNameClick = onDeviceNameClick,
                onDeviceSettingsClick = onChimeClick,
                model = viewModel,
                onNotificationsClick = onButtonChanged,
                onUtilityClick1 = onButtonModeClick,
                onUtilityClick2 = onTestSignalClick,
                onUtilityClick3 = onDisconnectClick,
                integrationsEnabled = isCameraOnline,
                onIntegrationsClick = onIntegrationClick,
                onInformationClick1 = onLocationClick,
                onInformationClick2 = onInstallationGuideClick,
                onInformationClick3 = onTroubleshootClick,
                cameraPresentState = cameraPresentState,
                syncInProgressState = syncInProgressState,
                backHandlerState = backHandlerState
            ).Content()
        }
    }
}

/**
 * Preview built from a mocked button DTO mapped through toButton. Its flows are fresh
 * MutableSharedFlows that never emit, so the sync flag stays false and no banner toggle runs.
 */
@Composable
@Preview(heightDp = 1400)
fun ButtonSettingsScreenPreview() {
    val button = MockAlarmDevices.buttonDto
    val alarmDeviceSettingsViewModel: AlarmDeviceSettingsViewModel = viewModel()
    val syncInProgressFlow = MutableSharedFlow<Boolean>()
    val isPanicButton = true
    ButtonSettingsScreen(alarmDeviceSettingsViewModel, button.toButton(), isPanicButton = isPanicButton, initialBannerId = 1, syncInProgressFlow = syncInProgressFlow, onLocationClick = {}, onIntegrationClick = {}, onInstallationGuideClick = {}, onTroubleshootClick = {}, onDeviceNameClick = {}, onChimeClick = {}, onButtonModeClick = {}, onDisconnectClick = {}, onButtonChanged = {}, onTestSignalClick = {}, onRecordInstructionsClick = {}, navBarColorEvent = MutableSharedFlow<Boolean>())
}

/**
 * In batteryInfo, first is the string resource for the level text and second is the icon resource.
 * Only the location, installation guide and troubleshoot rows respond to clicks.
 */
@Composable
fun DeviceInformation(button: Button, onLocationClick: () -> Unit, onInstallationGuideClick: () -> Unit, onTroubleshootClick: () -> Unit, batteryInfo: Pair<Int, Int>) {
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        PelneTroSectionHeader(stringResource(R.string.universal_device_information))

        PelneTroListItem(title = stringResource(R.string.device_type_title), subtitle = button.deviceType.toString())
        PelneTroListItem(title = stringResource(R.string.universal_serial_number), subtitle = button.serial)
        PelneTroListItem(title = stringResource(R.string.universal_firmware_version), subtitle = button.status.firmwareVersion)

        // A blank location, whether empty or only whitespace, shows the no_location_assigned text
        // instead.
        PelneTroListItem(title = stringResource(R.string.universal_device_location), subtitle = button.location.ifBlank {
            stringResource(
                R.string.no_location_assigned)
        }, onClick = onLocationClick)
        PelneTroVerticalSpacer28()
        PelneTroListItem(
            title = stringResource(R.string.universal_signal_strength),
            subtitle = stringResource(button.status.connectionQualityStringResourceId)
        )
        // Both halves of batteryInfo are resource IDs. For example, a pair (textRes, iconRes)
        // shows stringResource(textRes) with that icon tinted in contentSecondary.
        PelneTroListItem(
            title = stringResource(R.string.universal_battery_level),
            subtitle = stringResource(batteryInfo.first),
            iconRes = batteryInfo.second,
            iconTint = MainTheme.colors.contentSecondary
        )
        PelneTroListItem(title = stringResource(R.string.universal_installation_guide), onClick = onInstallationGuideClick)
        PelneTroCompactItem(title = stringResource(R.string.universal_troubleshoot), trailingIconRes = Icons.SQUARE_ARROW_UP.resId, onClick = onTroubleshootClick)
        
        PelneTroVerticalSpacer96()
    }
}

/**
 * The row title depends on the button mode. The subtitle shows the connected text only when
 * connected is true, and is otherwise an empty string.
 */
@Composable
fun DeviceIntegrations(isPanicButton: Boolean, connected: Boolean, onIntegrationClick: () -> Unit) {
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        PelneTroSectionHeader(
            stringResource(R.string.yale_integrations_title), subtitle = stringResource(
                R.string.home_integrations_instructions
            )
        )

        val devicePrimary = if (isPanicButton) {
            stringResource(R.string.recording_instructions_for_panic_button)
        } else {
            stringResource(R.string.recording_instructions_for_doorbell)
        }

        PelneTroListItem(
            title = devicePrimary,
            subtitle = if (connected) stringResource(R.string.connected_title) else "",
            onClick = onIntegrationClick
        )
    }
}

/**
 * The field is read-only and its onValueChange does nothing, so the shown name changes only when a
 * new button is passed in after the pencil icon's onDeviceNameClick flow.
 */
@Composable
fun DeviceName(button: Button, onDeviceNameClick: () -> Unit) {
    PelneTroSectionHeader(stringResource(R.string.settings_device_name))
    PelneTroInputField(
        modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
        value = button.name,
        onValueChange = {},
        readOnly = true,
        trailingIcon = Icons.PENCIL,
        onTrailingIconClick = onDeviceNameClick
    )
}

/**
 * Each switch first records its key and new value in viewModel.updatedProperties, then sends a
 * copy of the given button with only that field changed. For example, turning tamper off adds
 * ("tamperEnabled", false) and sends button.copy(tamperEnabled = false). Each key string matches
 * the Button property it mirrors.
 */
@Composable
fun DeviceNotifications(viewModel: AlarmDeviceSettingsViewModel, button: Button, onButtonChanged: (AlarmDevice) -> Unit) {
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        PelneTroSectionHeader(stringResource(R.string.notifications))

        PelneTroSwitchItem(
            title = stringResource(R.string.tamper_alert_title),
            subtitle = stringResource(R.string.tamper_alert_subtitle),
            enabled = button.tamperEnabled,
            onCheckedChange = {
                viewModel.updatedProperties.addProperty("tamperEnabled", it)
                onButtonChanged(button.copy(tamperEnabled = it))
            }
        )

        PelneTroSwitchItem(
            title = stringResource(R.string.supervision_mode_title),
            subtitle = stringResource(R.string.supervision_mode_subtitle_device),
            enabled = button.rfSupervisionEnabled,
            onCheckedChange = {
                viewModel.updatedProperties.addProperty("rfSupervisionEnabled", it)
                onButtonChanged(button.copy(rfSupervisionEnabled = it))
            }
        )

        // The silent alarm switch exists only in panic mode; in doorbell mode the section has just
        // the two switches.
        if (button.panicAlarmEnabled) {
            PelneTroSwitchItem(
                title = stringResource(R.string.silent_alarm_mode_title),
                subtitle = stringResource(R.string.silent_alarm_mode_subtitle),
                enabled = button.silentAlarmEnabled,
                onCheckedChange = {
                    viewModel.updatedProperties.addProperty("silentAlarmEnabled", it)
                    onButtonChanged(button.copy(silentAlarmEnabled = it))
                }
            )
        }
    }
}

/**
 * A chime value of 0 shows the none text. Any other value is formatted into chime_tones_subtitle;
 * for example, chime 3 passes 3 as the format argument.
 */
@Composable
fun DeviceSettings(button: Button, onChimeClick: () -> Unit) {
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        PelneTroSectionHeader(stringResource(R.string.unity_device_settings_header))

        PelneTroListItem(
            title = stringResource(R.string.chime_tones_title),
            subtitle = if (button.chime == 0) {
                stringResource(R.string.none)
            } else {
                stringResource(R.string.chime_tones_subtitle, button.chime)
            },
            onClick = onChimeClick
        )
    }
}

/**
 * The button-mode row's subtitle reflects panicAlarmEnabled. The test signal and disconnect rows
 * have no subtitle and only forward clicks.
 */
@Composable
fun DeviceUtilities(button: Button, onButtonModeClick: () -> Unit, onTestSignalClick: () -> Unit, onDisconnectClick: () -> Unit) {
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        PelneTroSectionHeader(stringResource(R.string.universal_utilities))

        PelneTroListItem(
            title = stringResource(R.string.button_mode_title), subtitle = if (button.panicAlarmEnabled) stringResource(R.string.panic_button_title)
            else stringResource(R.string.doorbell_button_title), onClick = onButtonModeClick
        )

        PelneTroListItem(title = stringResource(R.string.test_device_signal_title), onClick = onTestSignalClick)

        PelneTroListItem(title = stringResource(R.string.disconnect_device), onClick = onDisconnectClick)
    }
}
