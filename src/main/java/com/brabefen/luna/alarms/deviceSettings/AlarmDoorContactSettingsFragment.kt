/*
 * Builds the door-contact settings screen and wires every user action on it to navigation,
 * activity launches or view-model updates. The fragment reads loading, device, hub and
 * security-area state from the activity-scoped view model, and integration state from
 * IntegrationsEventBus. It passes these, with its navigation methods as callbacks, into
 * DoorContactSettingsScreen. That screen collects two flows that drive a saved-change overlay and
 * a syncing flag, then hands the state holders to the scaffold content. The section composables
 * below render one DoorContact. Each toggle records a named property in the view model's
 * updatedProperties and sends a copied contact back through onContactChange, which the fragment
 * routes to updateAlarmDevice.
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
import com.brabefen.luna.alarms.model.DoorContact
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brabefen.luna.alarms.MockAlarmDevices
import com.brabefen.luna.alarms.data.mapper.toDoorContact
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
 * The view model comes from activityViewModels, so it is the activity's instance rather than this
 * fragment's. It stays alive while this fragment is replaced by the destinations it navigates to.
 */
@AndroidEntryPoint
class AlarmDoorContactSettingsFragment : Hilt_AlarmDoorContactSettingsFragment() {

    val viewModel: AlarmDeviceSettingsViewModel by activityViewModels()

    /**
     * Pops only this entry off the back stack.
     */
    private fun onNavigateBack() {
        findNavController().popBackStack()
    }

    fun navigateToEditDeviceLocation() {
        findNavController().navigate(
            AlarmDoorContactSettingsFragmentDirections
                .actionGlobalDeviceSettingsEditDeviceLocation()
        )
    }

    fun navigateToEditDeviceName() {
        findNavController().navigate(
            AlarmDoorContactSettingsFragmentDirections
                .actionGlobalDeviceSettingsEditDeviceName()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Read once, before any composition, so it keeps the activity's colour as it was when the
        // view was built. The screen uses this value to restore the status bar after the overlay
        // has made it transparent.
        val statusBarColor = requireActivity().window.statusBarColor

        return ComposeView(requireContext()).apply {
            setContent {
                val loading by viewModel.loading.collectAsState()
                val securityAreasProcessingState by viewModel.securityAreasProcessingState.collectAsState()
                // Precondition: currentDevice must hold a DoorContact. It is cast to one below and
                // again inside the installation and troubleshoot callbacks, and any other device
                // type throws ClassCastException.
                val alarmDevice by viewModel.currentDevice.collectAsState()
                val integrationsEvent by IntegrationsEventBus.events.collectAsState()

                // Re-evaluated whenever the integration events change
                val hasSensorActivatedAndCameraRecordingIntegration = remember(integrationsEvent) {
                    mutableStateOf(
                        IntegrationsEventBus.hasSensorActivatedAndCameraRecordingIntegration(
                            alarmDevice.ID
                        )
                    )
                }

                // Both flows are passed on without being collected here. The screen collects them:
                // disconnectedIntegration drives the syncing flag and changeSavedSuccessfully
                // drives the back overlay.
                val disconnectedIntegration = IntegrationsEventBus.disconnectedIntegration
                val changeSavedSuccessfully = viewModel.changeSavedSuccessfully

                // The screen below is still composed while loading is true; the spinner is added
                // alongside it, not swapped in.
                if (loading) ProgressSpinnerModalDefaultText()

                // In onIntegrationClick, the hub and device ids are read from the view model at
                // click time rather than captured at composition, so they reflect the current hub
                // at that moment. Only a Success area state supplies real areas.
                DoorContactSettingsScreen(
                    model = viewModel,
                    contact = alarmDevice as DoorContact,
                    isConnected = hasSensorActivatedAndCameraRecordingIntegration.value,
                    statusBarColor = statusBarColor,
                    syncProgressState = disconnectedIntegration,
                    onBackPressed = ::onNavigateBack,
                    onChimeClick = ::onChangeChimeTone,
                    onModeSelected = ::onChangeContactMode,
                    onTestSignalClick = ::onTestDeviceSignal,
                    onDisconnectClick = ::onDisconnectDevice,
                    onDeviceNameClick = ::navigateToEditDeviceName,
                    onAreaClick = ::navigateToSecurityAreas,
                    onLocationClick = ::navigateToEditDeviceLocation,
                    onIntegrationClick = {
                        AlarmDeviceSettingsActivity.launchConnectToCameraActivity(
                            context = requireContext(),
                            isConnected = hasSensorActivatedAndCameraRecordingIntegration.value,
                            eventType = IntegrationEventType.ALARM_SENSOR_ACTIVATED,
                            actionType = IntegrationActionType.COMMAND_DOORBELL_CAMERA_START_RECORDING,
                            alarmId = viewModel.currentHub.value.ID,
                            houseId = viewModel.currentHub.value.houseId,
                            deviceId = viewModel.currentDevice.value.ID
                        )
                    },
                    onContactChange = { viewModel.updateAlarmDevice(it) },
                    securityAreas = if (securityAreasProcessingState is ViewModelResult.Success) {
                        (securityAreasProcessingState as ViewModelResult.Success<List<SecurityArea>>).value
                    } else {
                        // Loading or failed area state yields no areas. DeviceInformation then
                        // shows a blank area name and ignores clicks on that row, because a size
                        // of 0 is not above 1.
                        emptyList()
                    },
                    onInstallationGuideClick = {
                        navigateToInstallationInstructions(
                            (alarmDevice as DoorContact).serial
                        )
                    },
                    onTroubleshootClick = {
                        AlarmCmsLauncher.launchCmsContent(
                            context = requireContext(),
                            serialNumber = (alarmDevice as DoorContact).serial,
                            cmsType = CmsType.TROUBLESHOOT
                        )
                    },
                    syncButtonClickState = changeSavedSuccessfully
                )
            }
        }
    }

    /**
     * Reached only from the area row, which calls it only when more than one area exists.
     */
    fun navigateToSecurityAreas() {
        findNavController().navigate(
            AlarmDoorContactSettingsFragmentDirections
                .actionGlobalDeviceSettingsMoveDeviceToAnotherSecurityArea()
        )
    }

    /**
     * Uses a plain Bundle and a global action id instead of generated directions, so the
     * destination must read exactly the key "deviceSerialNumber".
     */
    fun navigateToInstallationInstructions(deviceSerialNumber: String) {
        val bundle = Bundle().apply {
            putString("deviceSerialNumber", deviceSerialNumber)
        }
        findNavController().navigate(R.id.action_global_alarm_installation_instructions, bundle)
    }

    fun onChangeChimeTone() {
        findNavController().navigate(
            AlarmDoorContactSettingsFragmentDirections
                .actionAlarmDeviceSettingsDoorContactSettingsToDeviceSettingsChangeChimeTones()
        )
    }

    /**
     * The mode is AWAY, HOME or DISARM, as reported by the row tapped in DeviceModes, and goes as
     * the action's argument.
     */
    fun onChangeContactMode(mode: SensorContactMode) {
        findNavController().navigate(
            AlarmDoorContactSettingsFragmentDirections
                .actionAlarmDeviceSettingsDoorContactSettingsToAlarmDoorContactModeFragment(mode)
        )
    }

    fun onDisconnectDevice() {
        findNavController().navigate(
            AlarmDoorContactSettingsFragmentDirections.actionGlobalDeviceSettingsDisconnectDevice()
        )
    }

    /**
     * The view model receives the activity so it can start the test from it.
     */
    fun onTestDeviceSignal() {
        viewModel.launchTestActivity(requireActivity())
    }
}

/**
 * Keeps two pieces of screen state as MutableState holders and passes the holders themselves, not
 * their values, to the scaffold content, so both sides share one value. enabledState gates the
 * back handler while the overlay is up, and isSyncingState mirrors syncProgressState. Because the
 * effect below is keyed on Unit, the flows and statusBarColor seen at first composition are the
 * ones used; different arguments passed on later recompositions are not collected.
 */
@Composable
fun DoorContactSettingsScreen(
    model: AlarmDeviceSettingsViewModel,
    contact: DoorContact,
    isConnected: Boolean,
    statusBarColor: Int,
    syncProgressState: Flow<Boolean>,
    onBackPressed: () -> Unit,
    onTestSignalClick: () -> Unit,
    onChimeClick: () -> Unit,
    onModeSelected: (SensorContactMode) -> Unit,
    onTroubleshootClick: () -> Unit,
    onDeviceNameClick: () -> Unit,
    onIntegrationClick: () -> Unit,
    onLocationClick: () -> Unit,
    onInstallationGuideClick: () -> Unit,
    onAreaClick: () -> Unit,
    onContactChange: (DoorContact) -> Unit,
    securityAreas: List<SecurityArea>,
    onDisconnectClick: () -> Unit,
    syncButtonClickState: SharedFlow<Boolean>
) {
    // Back is intercepted only while the saved-change overlay is shown.
    val enabledState = remember { mutableStateOf(false) }
    var enabled by enabledState
    val systemUiController = rememberSystemUiController()
    val coroutineScope = rememberCoroutineScope()
    // Written only by the syncProgressState collector, so it stays false until that flow first
    // emits and then holds the last value emitted.
    val isSyncingState = remember { mutableStateOf(false) }
    var isSyncing by isSyncingState
    // Keyed on Unit, so this runs once while the screen stays composed. Each collector gets its
    // own child coroutine because collecting a SharedFlow never returns, so a second collect placed
    // after it would never start.
    LaunchedEffect(Unit) {
        launch {
            // The pending properties are sent by onContactChange; a saved change shows the
            // overlay, which takes over the back button and the status bar while shown.
            syncButtonClickState.collect { isSyncing ->
                systemUiController.setStatusBarColor(color = if (isSyncing) Color.Transparent else Color(statusBarColor))
                enabled = isSyncing
            }
        }
        launch {
            syncProgressState.collect {
                isSyncing = it
            }
        }
    }
    // Back clears the overlay flag and restores the status bar colour. The launch uses the
    // composition's scope, which is cancelled once this composable leaves composition.
    BackHandler(enabled = enabled) {
        // Setting enabled to false also switches this handler off, so the next back press falls
        // through to normal navigation.
        coroutineScope.launch {
            systemUiController.setStatusBarColor(color = Color(statusBarColor))
            enabled = false
        }
    }
    // Computed once on first composition with no key, from the hub's houseId at that moment; a
    // later hub change does not recompute it.
    val hasCamera = remember {
        mutableStateOf(
            Utils.hasCameraInHouse(model.currentHub.value.houseId)
        )
    }
    MainTheme {
        Surface {
            // DoorContactScaffoldContent returns a composable function that the trailing ()
            // invokes at once. Callbacks pass straight through, with onChimeClick renamed
            // onSettingsClick and isConnected passed as integrationsEnabled.
            DoorContactScaffoldContent(
                color = statusBarColor,
                onBackClick = onBackPressed,
                contact = contact,
                onNameClick = onDeviceNameClick,
                model = model,
                onSettingsClick = onChimeClick,
                onContactChange = onContactChange,
                onModeChange = onModeSelected,
                onTestSignalClick = onTestSignalClick,
                onDisconnectClick = onDisconnectClick,
                integrationsEnabled = isConnected,
                onIntegrationsClick = onIntegrationClick,
                areas = securityAreas,
                onAreaClick = onAreaClick,
                onLocationClick = onLocationClick,
                onInstallationGuideClick = onInstallationGuideClick,
                onTroubleshootClick = onTroubleshootClick,
                hasCamera = hasCamera,
                syncing = isSyncingState,
                backHandlerEnabled = enabledState,
            )()
        }
    }
}

/**
 * Previews the screen with a mock contact and two empty MutableSharedFlows that never emit, so the
 * overlay and syncing flag stay false. The view model is obtained through viewModel().
 */
@Composable
@Preview
fun DoorContactSettingsScreenPreview() {
    DoorContactSettingsScreen(
        model = viewModel(),
        contact = MockAlarmDevices.doorContactDto.toDoorContact(),
        isConnected = true,
        statusBarColor = 1,
        syncProgressState = MutableSharedFlow(),
        onBackPressed = {},
        onTestSignalClick = {},
        onChimeClick = {},
        onModeSelected = {},
        onTroubleshootClick = {},
        onDeviceNameClick = {},
        onIntegrationClick = {},
        onLocationClick = {},
        onInstallationGuideClick = {},
        onAreaClick = {},
        onContactChange = {},
        securityAreas = listOf(),
        onDisconnectClick = {},
        syncButtonClickState = MutableSharedFlow()
    )
}

/**
 * Shows three mode rows. The away and home subtitles map the contact's full and part arm modes to
 * string resources, while disarm depends on a boolean: true shows notifications-only and false
 * shows off. A click only reports the mode; the fragment does the navigation.
 */
@Composable
fun DeviceModes(
    contact: DoorContact,
    onModeSelected: (SensorContactMode) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PelneTroSectionHeader(title = stringResource(R.string.device_modes_title), subtitle = stringResource(R.string.device_modes_subtitle))

        PelneTroListItem(
            title = stringResource(R.string.away_mode),
            subtitle = stringResource(id = contact.fullArmMode.armModeAsStringResourceId),
            onClick = { onModeSelected(SensorContactMode.AWAY) }
        )
        PelneTroListItem(
            title = stringResource(R.string.home_mode),
            subtitle = stringResource(id = contact.partArmMode.armModeAsStringResourceId),
            onClick = { onModeSelected(SensorContactMode.HOME) }
        )
        PelneTroListItem(
            title = stringResource(R.string.disarm_mode),
            subtitle = if (contact.unsetArmMode) stringResource(R.string.notifications_only) else stringResource(R.string.off),
            onClick = { onModeSelected(SensorContactMode.DISARM) }
        )
    }
}

/**
 * Only the trailing pencil is wired, to onDeviceNameClick. The no-op onValueChange is enough
 * because readOnly blocks typing.
 */
@Composable
fun DeviceName(contact: DoorContact, onDeviceNameClick: () -> Unit) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PelneTroSectionHeader(title = stringResource(R.string.settings_device_name))
        // The name is edited elsewhere; the field only reacts to clicks
        PelneTroInputField(
            modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
            value = contact.name,
            onValueChange = {},
            readOnly = true,
            trailingIcon = Icons.PENCIL,
            onTrailingIconClick = onDeviceNameClick
        )
    }
}

/**
 * Each switch records a change in two places, in this order: the named property in
 * viewModel.updatedProperties, then a copy of the contact sent through onContactChange. The
 * contact passed in is not mutated, so a switch shows its new state only once the caller passes a
 * new contact back down.
 */
@Composable
fun DeviceNotifications(
    viewModel: AlarmDeviceSettingsViewModel,
    contact: DoorContact,
    onContactChange: (DoorContact) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PelneTroSectionHeader(title = stringResource(R.string.notifications))

        PelneTroSwitchItem(
            title = stringResource(R.string.tamper_alert_title),
            subtitle = stringResource(R.string.tamper_alert_subtitle),
            checked = contact.tamperEnabled,
            onCheckedChange = {
                viewModel.updatedProperties.addProperty("tamperEnabled", it)
                onContactChange(contact.copy(tamperEnabled = it))
            }
        )

        PelneTroSwitchItem(
            title = stringResource(R.string.supervision_mode_title),
            subtitle = stringResource(R.string.supervision_mode_subtitle_device),
            checked = contact.rfSupervisionEnabled,
            onCheckedChange = {
                viewModel.updatedProperties.addProperty("rfSupervisionEnabled", it)
                onContactChange(contact.copy(rfSupervisionEnabled = it))
            }
        )
    }
}

/**
 * Shows the chime-tone row and the final-exit switch. A chime of 0 shows the none text; any other
 * value formats the subtitle with that number, so chime 3 gives chime_tones_subtitle filled with
 * 3. The final-exit switch follows the same record-then-copy pattern as the notification switches.
 */
@Composable
fun DeviceSettings(
    viewModel: AlarmDeviceSettingsViewModel,
    contact: DoorContact,
    onChimeClick: () -> Unit,
    onContactChange: (DoorContact) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PelneTroSectionHeader(title = stringResource(R.string.unity_device_settings_header))

        PelneTroListItem(
            title = stringResource(R.string.chime_tones_title),
            subtitle = if (contact.chime == 0) stringResource(R.string.none) else stringResource(R.string.chime_tones_subtitle, contact.chime),
            onClick = onChimeClick
        )

        PelneTroSwitchItem(
            title = stringResource(R.string.final_exit_title),
            subtitle = stringResource(R.string.final_exit_subtitle),
            checked = contact.finalExitEnabled,
            onCheckedChange = {
                viewModel.updatedProperties.addProperty("finalExitEnabled", it)
                onContactChange(contact.copy(finalExitEnabled = it))
            }
        )
    }
}

/**
 * Renders read-only device facts plus rows for moving the device to another area, editing its
 * location, opening the installation guide and troubleshooting. The battery row takes its text and
 * icon from the batteryLevel pair.
 */
@Composable
fun DeviceInformation(
    contact: DoorContact,
    securityAreas: List<SecurityArea>,
    onAreaClick: () -> Unit,
    onLocationClick: () -> Unit,
    onInstallationGuideClick: () -> Unit,
    onTroubleshootClick: () -> Unit,
    batteryLevel: Pair<Int, Int>
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PelneTroSectionHeader(title = stringResource(R.string.universal_device_information))

        PelneTroListItem(title = stringResource(R.string.device_type_title), subtitle = contact.deviceType.toString())
        PelneTroListItem(title = stringResource(R.string.universal_serial_number), subtitle = contact.serial)
        PelneTroListItem(title = stringResource(R.string.universal_firmware_version), subtitle = contact.status.firmwareVersion)
        // first() throws NoSuchElementException on an empty deviceAreaId, so the contact must
        // carry at least one area id, and only the first one is looked up. If no area matches, the
        // subtitle is an empty string.
        val areaSupportingText = securityAreas.find { it.areaId == contact.deviceAreaId.first() }?.name ?: ""
        // With 0 or 1 area a tap does nothing; with 2 or more it calls onAreaClick.
        PelneTroListItem(title = stringResource(R.string.security_area), subtitle = areaSupportingText, onClick = {
            if (securityAreas.size > 1) onAreaClick()
        })
        // ifBlank covers both "" and whitespace-only locations, showing the no-location text for
        // either.
        PelneTroListItem(
            title = stringResource(R.string.universal_device_location),
            subtitle = contact.location
                .ifBlank { stringResource(R.string.no_location_assigned) },
            onClick = onLocationClick
        )
        PelneTroVerticalSpacer28()
        PelneTroListItem(
            title = stringResource(R.string.universal_signal_strength),
            subtitle = stringResource(id = contact.status.connectionQualityStringResourceId)
        )
        // batteryLevel.first is a string resource id, and batteryLevel.second is the drawable
        // shown after it.
        PelneTroListItem(
            title = stringResource(R.string.universal_battery_level),
            subtitle = stringResource(id = batteryLevel.first),
            trailingIconRes = batteryLevel.second,
            trailingTint = MainTheme.colors.contentSecondary
        )
        PelneTroListItem(title = stringResource(R.string.universal_installation_guide), onClick = onInstallationGuideClick)
        // Only the trailing icon responds to taps; this item has no whole-row click.
        PelneTroCompactItem(
            title = stringResource(R.string.universal_troubleshoot),
            trailingIconRes = Icons.SQUARE_ARROW_UP.resId,
            onTrailingClick = onTroubleshootClick,
        )
        // Closing space after the last row.
        PelneTroVerticalSpacer96()
    }
}
