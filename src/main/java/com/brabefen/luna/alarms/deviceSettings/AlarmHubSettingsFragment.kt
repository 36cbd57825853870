/*
 * Shows the alarm hub's settings as a Compose screen inside a fragment. The fragment reads hub,
 * loading, user, security-area and firmware state from the activity-scoped device-settings view
 * model and the integrations event bus. It turns each row click into a navigation action, an
 * activity launch or CMS content. It switches between the settings screen and the schedules nav
 * host through its showSchedules flag, and the time picker's result reaches that host through
 * pickedTime. AlarmHubSettingsScreen gathers more state (schedules, geofence and two boolean
 * flows) and passes everything to AlarmHubScreenContent. The section composables each draw one
 * block of rows, and every switch row records the changed property in updatedProperties before
 * handing a copied hub to setHub.
 */
package com.brabefen.luna.alarms.deviceSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.rememberNavController
import androidx.navigation.fragment.findNavController
import android.text.format.DateFormat
import com.brabefen.luna.alarms.deviceSettings.schedules.AlarmSchedulesNavHost
import com.brabefen.luna.utils.showTimePickerDialog
import java.time.LocalTime
import com.brabefen.luna.alarms.AlarmCmsContent.AlarmCmsLauncher
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.deviceSettings.alarmGeoFence.AlarmGeoFenceActivity
import com.brabefen.luna.alarms.ota.AlarmFirmwareUpdateActivity
import com.brabefen.luna.sharedUseCases.integrations.IntegrationActionType
import com.brabefen.luna.sharedUseCases.integrations.IntegrationEventType
import com.brabefen.luna.sharedUseCases.integrations.IntegrationsEventBus
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brabefen.luna.R
import com.brabefen.luna.alarms.VolumeOption
import com.brabefen.luna.alarms.data.dto.NetworkInformationResponse
import com.brabefen.luna.alarms.deviceSettings.alarmGeoFence.AlarmGeoFenceViewModel
import com.brabefen.luna.alarms.deviceSettings.alarmGeoFence.AlarmGeoFenceViewModelFactory
import com.brabefen.luna.alarms.deviceSettings.network.NetworkConnectionType
import com.brabefen.luna.alarms.deviceSettings.schedules.AlarmScheduleViewState
import com.brabefen.luna.alarms.deviceSettings.schedules.AlarmSchedulesViewModel
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.alarms.model.UserHouse
import com.brabefen.luna.alarms.common.toTitleCase
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.quabevan.network.model.HouseUser
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.pelnetro.design.composables.PelneTroLabelMediumText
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
 * Builds its UI entirely in a ComposeView. Its two state holders are plain fields, so they last as
 * long as this fragment instance. Nothing here writes them to the saved-state bundle.
 */
@AndroidEntryPoint
class AlarmHubSettingsFragment : Hilt_AlarmHubSettingsFragment() {

    /**
     * Scoped to the activity: the system settings screen has already set currentHub (and
     * currentDevice to the hub), the security areas and the integrations before navigating here.
     */
    private val viewModel: AlarmDeviceSettingsViewModel by activityViewModels()

    /**
     * When true, the content shows the schedules nav host instead of the settings screen. It is
     * set by onSchedulesClick and cleared by the back handler or by the host's onNavigateBack.
     * Because setContent reads it, every change recomposes the view.
     */
    private val showSchedules = mutableStateOf(false)
    /**
     * Starts at the current time truncated to whole minutes, so 14:37:52.3 becomes 14:37. It is
     * taken when the fragment instance is created, updated by showTimePicker and passed into the
     * schedules host.
     */
    private val pickedTime = mutableStateOf(LocalTime.now().withSecond(0).withNano(0))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base call's returned view is not used; the ComposeView built below is the fragment's
        // view.
        super.onCreateView(inflater, container, savedInstanceState)
        // Read once when the view is created and passed to the screen as its banner colour.
        val statusBarColor = requireActivity().window.statusBarColor
        return ComposeView(requireContext()).apply {
            setContent {
                // collectAsState with no initial value only accepts a StateFlow, so each of these
                // starts from its flow's current value. Any later emission recomposes the whole
                // content.
                val hub by viewModel.currentHub.collectAsState()
                val loading by viewModel.loading.collectAsState()
                val houseUsers by viewModel.usersViewState.collectAsState()
                val securityAreas by viewModel.securityAreas.collectAsState()
                val firmwareUpdateAvailable by viewModel.firmwareUpdateAvailableProcessingState.collectAsState()
                // Only used as a remember key below; the two connection checks query the bus
                // directly once its events change.
                val integrations by IntegrationsEventBus.events.collectAsState()
                // Recomputed whenever the integrations on the bus change.
                val isAlarmConnectedToCamera = remember(integrations) {
                    IntegrationsEventBus.isAlarmConnectedToCamera()
                }
                // Same pattern as the alarm check, but for the tamper-to-camera-recording
                // integration.
                val isTamperConnectedToCamera = remember(integrations) {
                    IntegrationsEventBus.hasDeviceTamperedAndCameraRecordingIntegration()
                }
                // True only when the firmware check finished as Success carrying true. Processing,
                // any failure result and Success(false) all give false.
                val isHubUpdateAvailable =
                    (firmwareUpdateAvailable as? ViewModelResult.Success<Boolean>)?.value == true

                // Runs once each time the view's composition starts, with the hub value read at
                // that moment. A later change to currentHub does not repeat the firmware check.
                LaunchedEffect(Unit) {
                    viewModel.getHouseGuestUsers()
                    viewModel.checkForFirmwareUpdate(hub.alarmId)
                }

                // Drawn in addition to the screen below, not in place of it.
                if (loading) {
                    ProgressSpinnerModalDefaultText()
                }

                if (showSchedules.value) {
                    // While schedules are shown, back returns to the settings screen instead of
                    // reaching the fragment's own back handling.
                    BackHandler(true) { showSchedules.value = false }
                    // The nav controller is remembered inside this branch. Leaving schedules and
                    // opening them again therefore starts a new controller at the host's start
                    // destination.
                    AlarmSchedulesNavHost(
                        navController = rememberNavController(),
                        pickedTime = pickedTime.value,
                        onGetHelpButton = {
                            AlarmCmsLauncher.launchCmsContent(requireContext(), hub.serial, CmsType.TROUBLESHOOT)
                        },
                        onShowTimePicker = ::showTimePicker,
                        securityAreas = securityAreas,
                        onNavigateBack = { showSchedules.value = false },
                        alarmHub = hub
                    )
                } else AlarmHubSettingsScreen(
                    hub = hub,
                    installerCode = houseUsers,
                    isInstallerCodeCorrect = isTamperConnectedToCamera,
                    isConnectedToWiFi = isAlarmConnectedToCamera,
                    flagValue = statusBarColor,
                    showVolumeFlow = IntegrationsEventBus.disconnectedIntegration,
                    onBack = ::onNavigateBack,
                    onVolumeOptionClick = ::goToVolumeSettings,
                    onInstallationGuideClick = ::onSchedulesClick,
                    onTroubleshootClick = { navigateToSecurityAreas(hub.ID) },
                    onFirmwareVersionClick = { updatedHub ->
                        viewModel.updateCurrentHub(updatedHub)
                        viewModel.updateAlarmDevice(updatedHub)
                    },
                    notToggleHubFlag = { alarmHub ->
                        if (isHubUpdateAvailable) openFirmwareUpdate(alarmHub)
                    },
                    onFirmwareUpdateClick = ::navigateToFactoryReset,
                    onNotificationClick = ::navigateToNetworkSettings,
                    onIntegrationsClick = ::navigateToEditDeviceLocation,
                    alarmRadiosViewModel = viewModel,
                    onFactoryResetClick = { navigateToInstallationInstructions(hub.serial) },
                    onUtilitiesClick = {
                        AlarmCmsLauncher.launchCmsContent(requireContext(), hub.serial, CmsType.TROUBLESHOOT)
                    },
                    onSirensClick = {
                        AlarmDeviceSettingsActivity.launchConnectToCameraActivity(
                            requireContext(), isAlarmConnectedToCamera,
                            IntegrationEventType.ALARM_SYSTEM_STATE_CHANGED,
                            IntegrationActionType.COMMAND_DOORBELL_CAMERA_START_RECORDING,
                            hub.ID, hub.houseId
                        )
                    },
                    onAlarmGeoFenceClick = {
                        AlarmDeviceSettingsActivity.launchConnectToCameraActivity(
                            requireContext(), isTamperConnectedToCamera,
                            IntegrationEventType.ALARM_SYSTEM_TAMPERED,
                            IntegrationActionType.COMMAND_DOORBELL_CAMERA_START_RECORDING,
                            hub.ID, hub.houseId
                        )
                    },
                    isHubUpdateAvailable = isHubUpdateAvailable,
                    securityAreas = securityAreas,
                    onSecurityAreaClick = { alarmHub, areas ->
                        startActivity(AlarmGeoFenceActivity.createIntent(requireContext(), alarmHub, areas))
                    },
                    occupancyCode = viewModel.changeSavedSuccessfully,
                    onUpdateSelectClick = ::onNotificationSettingsClick
                )
            }
        }
    }

    /**
     * Wired to the screen's onBack; it leaves this fragment by popping the nav back stack.
     */
    private fun onNavigateBack() {
        findNavController().popBackStack()
    }

    /**
     * Passes the chosen VolumeOption as the navigation argument. The DeviceSettings rows send
     * CHIME, TROUBLE or SIREN.
     */
    private fun goToVolumeSettings(volumeType: VolumeOption) {
        findNavController().navigate(
            AlarmHubSettingsFragmentDirections
                .actionAlarmDeviceSettingsHubSettingsToAlarmDeviceSettingsHubVolume(volumeType)
        )
    }

    /**
     * Wired to the screen's onTroubleshootClick with the current hub's ID.
     */
    private fun navigateToSecurityAreas(hubId: String) {
        findNavController().navigate(AlarmHubSettingsFragmentDirections.actionGlobalNavSecurityAreas(hubId))
    }

    /**
     * Wired to the screen's onFirmwareUpdateClick; it takes no arguments.
     */
    private fun navigateToFactoryReset() {
        findNavController().navigate(
            AlarmHubSettingsFragmentDirections
                .actionAlarmDeviceSettingsHubSettingsToAlarmDeviceSettingsFactoryResetInit()
        )
    }

    /**
     * Wired to the screen's onNotificationClick; it takes no arguments.
     */
    private fun navigateToNetworkSettings() {
        findNavController().navigate(
            AlarmHubSettingsFragmentDirections
                .actionAlarmDeviceSettingsHubSettingsToAlarmDeviceSettingsNetworkSettings()
        )
    }

    /**
     * Wired to the screen's onIntegrationsClick. It passes no hub data, so the destination gets
     * nothing from this call.
     */
    private fun navigateToEditDeviceLocation() {
        findNavController().navigate(AlarmHubSettingsFragmentDirections.actionGlobalDeviceSettingsEditDeviceLocation())
    }

    /**
     * Wired to the screen's onFactoryResetClick with the current hub's serial.
     */
    private fun navigateToInstallationInstructions(deviceSerialNumber: String) {
        findNavController().navigate(
            AlarmHubSettingsFragmentDirections.actionGlobalAlarmInstallationInstructions(deviceSerialNumber)
        )
    }

    /**
     * Called only through notToggleHubFlag, and only when isHubUpdateAvailable was true at the
     * last recomposition. shouldNavigateToAlarmDashboard is false.
     */
    private fun openFirmwareUpdate(alarmHub: AlarmHub) {
        startActivity(
            AlarmFirmwareUpdateActivity.createIntent(
                context = requireContext(),
                alarmHub = alarmHub,
                shouldNavigateToAlarmDashboard = false
            )
        )
    }

    /** The schedule row opens the hub's schedules over these settings. */
    private fun onSchedulesClick() {
        // Changing this state is enough: the next recomposition swaps in the schedules nav host.
        showSchedules.value = true
    }

    /**
     * Called by the schedules host. A null time opens the picker at the last picked time, and the
     * clock format follows the device's 24-hour setting.
     */
    private fun showTimePicker(time: LocalTime?) {
        // Launched in the view lifecycle's scope, so the wait for the dialog is cancelled when the
        // view is destroyed. await suspends until the dialog delivers a time, which is then stored
        // in pickedTime.
        viewLifecycleOwner.lifecycleScope.launch {
            pickedTime.value = showTimePickerDialog(
                childFragmentManager, DateFormat.is24HourFormat(requireContext()), time ?: pickedTime.value
            ).await()
        }
    }

    // No screen for the hub's notification settings stands in this tree yet.

    private fun onNotificationSettingsClick() {
        // Wired to the screen's onUpdateSelectClick; it only writes a warning to the log.
        hubSettingsLogger.warn("No destination for the hub's notification settings")
    }
}

/**
 * A file-level logger looked up by a fixed name string, not by class.
 */
private val hubSettingsLogger: Logger = LoggerFactory.getLogger("AlarmHubSettingsFragment")

/**
 * Gathers the state the settings content needs and hands it on. It loads schedules, creates the
 * geofence view model for this hub, and mirrors two flows into local flags. It then passes 27
 * arguments to AlarmHubScreenContent by position. Several of those arguments are lambdas of the
 * same type, so reordering them would miswire clicks without a compile error.
 */
@Composable
fun AlarmHubSettingsScreen(hub: AlarmHub,
                           installerCode: ViewModelResult<List<HouseUser>>,
                           isInstallerCodeCorrect: Boolean,
                           isConnectedToWiFi: Boolean,
                           flagValue: Int,
                           showVolumeFlow: Flow<Boolean>,
                           onBack: () -> Unit,
                           onVolumeOptionClick: (optionSelected: VolumeOption) -> Unit,
                           onInstallationGuideClick: () -> Unit,
                           onTroubleshootClick: () -> Unit,
                           onFirmwareVersionClick: (alarmHub: AlarmHub) -> Unit,
                           notToggleHubFlag: (alarmHub: AlarmHub) -> Unit,
                           onFirmwareUpdateClick: () -> Unit,
                           onNotificationClick: () -> Unit,
                           onIntegrationsClick: () -> Unit,
                           alarmRadiosViewModel: AlarmDeviceSettingsViewModel,
                           onFactoryResetClick: () -> Unit,
                           onUtilitiesClick: () -> Unit,
                           onSirensClick: () -> Unit,
                           onAlarmGeoFenceClick: () -> Unit,
                           isHubUpdateAvailable: Boolean,
                           securityAreas: List<SecurityArea>,
                           onSecurityAreaClick: (alarmHub: AlarmHub, securityAreas: List<SecurityArea>) -> Unit,
                           occupancyCode: SharedFlow<Boolean>,
                           onUpdateSelectClick: () -> Unit
) {
    // Becomes true or false with each emission of occupancyCode. While true, the BackHandler below
    // consumes one back press.
    val backHandlerEnabled = remember { mutableStateOf(false) }
    val systemUiController = rememberSystemUiController()
    val coroutineScope = rememberCoroutineScope()
    // Holds the latest value emitted by showVolumeFlow and is passed down as a state object.
    val hubFirmwareUpdateOnGoing = remember { mutableStateOf(false) }
    val alarmSchedulesViewModel: AlarmSchedulesViewModel = hiltViewModel()
    val viewState = alarmSchedulesViewModel.viewState.collectAsStateWithLifecycle()
    // The creation callback runs only when this view model is first created, so it keeps the hub
    // it received then. Later recompositions with a changed hub get the same instance.
    val alarmHubViewModel = hiltViewModel<AlarmGeoFenceViewModel, AlarmGeoFenceViewModelFactory>(
        creationCallback = {
            it.create(hub)
        }
    )
    // Passed down as a State object rather than its value, so only readers of it recompose when it
    // changes.
    val geoFenceEnabled = alarmHubViewModel.isAlarmGeofenceEnabled.collectAsStateWithLifecycle()

    // Is null until schedules are Loaded, and stays null when Loaded holds a null list. For
    // example, Loaded with three schedules gives 3.
    val scheduleCount = remember(viewState.value) {
        // Copies the value into a local because State.value is a getter and cannot be smart-cast
        // to Loaded.
        val viewState = viewState.value
        if (viewState is AlarmScheduleViewState.Loaded)
            viewState.schedules?.size
        else
            null
    }

    // Runs once per composition. Each job is launched separately because the two collect calls do
    // not return while their flows stay active; run in sequence, the second would never start.
    LaunchedEffect(Unit) {
        // DeviceSettings checks the same feature flag before showing the schedule row, so
        // schedules load only when that row can appear.
        if(AppFeaturesModel.isAlarmSchedulesEnabled()) {
            launch { alarmSchedulesViewModel.loadAlarmSchedules(hub.houseId) }
        }

        launch {
            occupancyCode.collect { result ->
                backHandlerEnabled.value = result
            }
        }
        launch {
            showVolumeFlow.collect { result ->
                hubFirmwareUpdateOnGoing.value = result
            }
        }
    }

    // Enable BackPress.
    BackHandler(backHandlerEnabled.value) {
        // The flag is cleared in a coroutine, so the handler is consumed once and normal back
        // handling returns after the reset.
        coroutineScope.launch {
            backHandlerEnabled.value = false
        }
    }

    // A new state holder is made whenever installerCode changes. Success yields its user list;
    // Processing or any other result yields an empty list.
    val houseUsers = remember(installerCode) {
        mutableStateOf(if (installerCode is ViewModelResult.Success) installerCode.value else emptyList())
    }

    MainTheme {
        Surface {
            // Arguments are positional and their order must match AlarmHubScreenContent's
            // parameter list; see the note on this function.
            AlarmHubScreenContent(
                flagValue, onBack, hub,
                onFirmwareVersionClick, onVolumeOptionClick,
                onInstallationGuideClick, onTroubleshootClick, alarmRadiosViewModel, securityAreas,
                scheduleCount,
                onSecurityAreaClick, onUpdateSelectClick, onFirmwareUpdateClick,
                onNotificationClick, isInstallerCodeCorrect, isConnectedToWiFi,
                onAlarmGeoFenceClick, onSirensClick, notToggleHubFlag,
                onIntegrationsClick, onFactoryResetClick, onUtilitiesClick,
                isHubUpdateAvailable, geoFenceEnabled, houseUsers, hubFirmwareUpdateOnGoing, backHandlerEnabled
            )
        }
    }
}

/**
 * Draws the hub's read-only details and its firmware, location, installation-guide and
 * troubleshoot rows. It asks the view model for the house name of this one hub when first
 * composed.
 */
@Composable
fun DeviceInformation(
    hub: AlarmHub,
    onFirmwareVersionClick: (alarmHub: AlarmHub) -> Unit,
    onLocationClick: () -> Unit,
    alarmRadiosViewModel: AlarmDeviceSettingsViewModel,
    onInstallationGuideClick: () -> Unit,
    onTroubleshootClick: () -> Unit,
    isHubUpdateAvailable: Boolean
) {
    // The flow is collected with Processing as its starting value, so the house row is blank until
    // a result arrives.
    val houseNamesState = alarmRadiosViewModel.houseNameProcessingState.collectAsState(
        ViewModelResult.Processing.forEvent())
    LaunchedEffect(key1 = Unit) {
        alarmRadiosViewModel.getHouseNamesForHubs(listOf(hub))
    }
    // Keeps the last known house name until a non-empty result arrives.
    val houseName = remember { mutableStateOf("") }
    // Assigned during composition. For example, it starts as "", Success([house named Home]) sets
    // "Home", and a later Processing or an empty Success keeps "Home".
    houseName.value =  if(houseNamesState.value is ViewModelResult.Success) {
        val houseResult = (houseNamesState.value as ViewModelResult.Success<List<UserHouse>>).value
        if (houseResult.isNotEmpty())
            houseResult.first().name
        else
            houseName.value
    } else  houseName.value

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PelneTroSectionHeader(stringResource(R.string.universal_device_information))

        PelneTroListItem(
            title = stringResource(R.string.device_type_title),
            subtitle = hub.deviceType.toString()
        )

        PelneTroListItem(
            title = stringResource(R.string.universal_serial_number),
            subtitle = hub.serial
        )

        // The firmware text is chosen in order. In-progress wins over update-available, so a hub
        // both updating and with an update pending shows the updating text in the secondary
        // colour.
        FirmwareVersionListItem(txtTitle = stringResource(R.string.universal_firmware_version),
            txtValue = when {
                // The in-progress text carries no version number; the other two texts insert
                // hub.status.hubFirmwareVersion.
                hub.status.firmwareUpdateInProgress -> stringResource(id = R.string.updating_triple_dot)
                isHubUpdateAvailable -> stringResource(R.string.alarm_all_update_available, hub.status.hubFirmwareVersion)
                else -> stringResource(R.string.up_to_date, hub.status.hubFirmwareVersion)
            }, onClick = {
                onFirmwareVersionClick(hub)
            },
            updateAvailable = isHubUpdateAvailable, updateInProgress = hub.status.firmwareUpdateInProgress )

        // A location that is empty or only whitespace shows the no-location string instead.
        PelneTroListItem(
            title = stringResource(R.string.universal_device_location),
            subtitle = if (hub.location.isBlank()) stringResource(R.string.no_location_assigned) else hub.location,
            onClick = onLocationClick
        )

        PelneTroListItem(
            title = stringResource(R.string.house_title),
            subtitle = houseName.value
        )

        PelneTroVerticalSpacer28()

        // Shows the raw charge value followed by a percent sign; for example, 85 is shown as
        // "85%".
        PelneTroListItem(
            title = stringResource(R.string.universal_battery_level),
            subtitle = "${hub.status.batteryCharge}%"
        )

        PelneTroListItem(
            title = stringResource(R.string.universal_installation_guide),
            onClick = onInstallationGuideClick
        )

        PelneTroCompactItem(
            title =stringResource(R.string.universal_troubleshoot) ,
            iconRes =  Icons.SQUARE_ARROW_UP.resId ,
            onClick = onTroubleshootClick
        )

        PelneTroVerticalSpacer96()
    }
}

/**
 * Draws two integration rows. Each row shows the connected text when its flag is true and an empty
 * subtitle otherwise. Each row pairs its flag and click handler as passed in.
 */
@Composable
fun DeviceIntegrations(
    isAlarmRecordingEnabled: Boolean,
    isTamperHubEnabled: Boolean,
    onAlarmRecordingClick: () -> Unit,
    onTamperClick: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PelneTroSectionHeader(
            title = stringResource(id = R.string.yale_integrations_title),
            subtitle = stringResource(id = R.string.home_integrations_instructions)
        )

        // This row's subtitle depends on isTamperHubEnabled, and clicking it calls onTamperClick.
        PelneTroListItem(
            title = stringResource(R.string.recording_instructions_for_alarm),
            subtitle = if (isTamperHubEnabled) stringResource(R.string.connected_title) else "",
            onClick = onTamperClick
        )

        // This row's subtitle depends on isAlarmRecordingEnabled, and clicking it calls
        // onAlarmRecordingClick.
        PelneTroListItem(
            title = stringResource(R.string.recording_instructions_for_tamper_hub_integration),
            subtitle = if (isAlarmRecordingEnabled) stringResource(R.string.connected_title) else "",
            onClick = onAlarmRecordingClick
        )
    }
}

/**
 * Each switch writes its property key and new value into updatedProperties first, then passes a
 * copy of the hub with that one field changed to setHub. A switch shows the hub's current field,
 * so it flips on screen only after the caller supplies the updated hub.
 */
@Composable
fun DeviceNotifications(
    hub: AlarmHub,
    setHub: (hub: AlarmHub) -> Unit,
    alarmRadiosViewModel: AlarmDeviceSettingsViewModel,
    onSecurityAreaClick: (alarmHub: AlarmHub, securityAreas: List<SecurityArea>) -> Unit,
    isGeoFenceEnabled: Boolean = false,
    securityAreas: List<SecurityArea>,
    onNotificationClick: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PelneTroSectionHeader(title = stringResource(R.string.keypad_settings_notifications))

            // Records the change under the key tamperEnabled and copies the hub with tamperEnabled
            // set.
            PelneTroSwitchItem(
                title = stringResource(R.string.tamper_alert_title),
                checked = hub.tamperEnabled,
                onCheckedChange = { enabled ->
                    alarmRadiosViewModel.updatedProperties.addProperty("tamperEnabled",enabled)
                    setHub(
                        hub.copy(
                            tamperEnabled = enabled
                        )
                    )
                },
                subtitle = stringResource(R.string.tamper_alert_subtitle)
            )

            // Records the change under the key rfSupervisoryEnabled and copies the hub with that
            // field set.
            PelneTroSwitchItem(
                title = stringResource(R.string.supervision_mode_title),
                checked = hub.rfSupervisoryEnabled,
                onCheckedChange = { enabled ->
                    alarmRadiosViewModel.updatedProperties.addProperty("rfSupervisoryEnabled",enabled)
                    setHub(
                        hub.copy(
                            rfSupervisoryEnabled = enabled
                        )
                    )
                },
                subtitle = stringResource(R.string.supervision_mode_subtitle_hub)
            )

            // Records the change under the key rfJamDetection and copies the hub with that field
            // set.
            PelneTroSwitchItem(
                title = stringResource(R.string.jam_detection_title),
                checked = hub.rfJamDetection,
                onCheckedChange = { enabled ->
                    alarmRadiosViewModel.updatedProperties.addProperty("rfJamDetection",enabled)
                    setHub(
                        hub.copy(
                            rfJamDetection = enabled
                        )
                    )
                },
                subtitle = stringResource(R.string.jam_detection_subtitle)
            )

            // The subtitle is Enabled or Disabled from isGeoFenceEnabled, which defaults to false.
            // Clicking passes the current hub and its areas, and the fragment opens the geofence
            // activity with them.
            PelneTroListItem(
                title = stringResource(R.string.alarm_geo_fence_title),
                subtitle = stringResource(if(isGeoFenceEnabled) R.string.enabled else R.string.disabled),
                onClick = {
                    onSecurityAreaClick(hub, securityAreas)
                }
            )

        PelneTroListItem(
            title = stringResource(R.string.notification_settings),
            onClick = { onNotificationClick() }
        )
    }
}

/**
 * Draws the schedule, volume, LED and security-area rows. The schedule row appears only while the
 * alarm schedules feature is enabled, and clicking it calls onIntegrationsClick.
 */
@Composable
fun DeviceSettings(
    hub: AlarmHub,
    setHub: (hub: AlarmHub) -> Unit,
    onVolumeOptionClick: (optionSelected: VolumeOption) -> Unit,
    onIntegrationsClick: () -> Unit,
    onSecurityAreaClick: () -> Unit,
    alarmRadiosViewModel: AlarmDeviceSettingsViewModel,
    securityAreas: List<SecurityArea>,
    scheduleSubtitle: String? = null
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PelneTroSectionHeader(title = stringResource(R.string.unity_device_settings_header))

        if(AppFeaturesModel.isAlarmSchedulesEnabled()) {
            PelneTroListItem(
                title = stringResource(R.string.alarm_schedule_title),
                subtitle = scheduleSubtitle,
                onClick = onIntegrationsClick
            )
        }

        // The three volume rows differ only in the VolumeOption they pass; the fragment forwards
        // it as the navigation argument.
        PelneTroListItem(
            title = stringResource(R.string.chime_volume_title),
            onClick = {
                onVolumeOptionClick(
                    VolumeOption.HUB_VOLUME_OPTION_CHIME
                )
            }
        )

        PelneTroListItem(
            title = stringResource(R.string.trouble_warning_volume_title),
            onClick = {
                onVolumeOptionClick(
                    VolumeOption.HUB_VOLUME_OPTION_TROUBLE
                )
            }
        )

        PelneTroListItem(
            title = stringResource(R.string.siren_volume_title),
            onClick = {
                onVolumeOptionClick(
                    VolumeOption.HUB_VOLUME_OPTION_SIREN
                )
            }
        )

        // Records the change under the key whiteLEDEnabled, then copies the hub with
        // whiteLedEnabled set.
        PelneTroSwitchItem(
            title = stringResource(R.string.hub_led_light_title),
            checked = hub.whiteLedEnabled,
            onCheckedChange = { enabled ->
                alarmRadiosViewModel.updatedProperties.addProperty("whiteLEDEnabled",enabled)
                setHub(
                    hub.copy(
                        whiteLedEnabled = enabled
                    )
                )
            },
            subtitle = stringResource(R.string.hub_led_light_subtitle)
        )

        // The count and word are joined with a space. Exactly one area gives "1 area", while 0 or
        // 3 give "0 areas" or "3 areas".
        PelneTroListItem(
            title = stringResource(R.string.security_areas),
            subtitle = stringResource(R.string.manage_security_area_instructions),
            trailingTitle = securityAreas.size.toString() + " " + if (securityAreas.size == 1) stringResource(R.string.area) else stringResource(R.string.areas),
            onClick = onSecurityAreaClick
        )
    }
}

/**
 * Draws force-arm, quick-arm, network and factory-reset rows. The hub's network information is
 * requested once, on first composition, using hub.alarmId.
 */
@Composable
fun DeviceUtilities(
    hub: AlarmHub,
    setHub: (hub: AlarmHub) -> Unit,
    onFactoryResetClick: () -> Unit,
    onNetworkClick: () -> Unit,
    alarmRadiosViewModel: AlarmDeviceSettingsViewModel
) {
    val networkInformationState = alarmRadiosViewModel.networkInformationProcessingState.collectAsState()
    // Remembered across recompositions and written only on Success. A later Processing or failure
    // result therefore keeps the last known connection type.
    val connectionType = remember {
        mutableStateOf<NetworkConnectionType?>(null)
    }
    // Assigned during composition each time the collected state is Success.
    if(networkInformationState.value is ViewModelResult.Success) {
        connectionType.value = (networkInformationState.value as ViewModelResult.Success<NetworkInformationResponse>).value.primaryConnection
    }

    LaunchedEffect(Unit) {
        alarmRadiosViewModel.getAlarmNetworkInformation(hub.alarmId)
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PelneTroSectionHeader(title = stringResource(R.string.universal_utilities))

        // Records the change under the key forceArm and copies the hub with forceArm set.
        PelneTroSwitchItem(
            title = stringResource(R.string.keypad_force_arm_title),
            checked = hub.forceArm,
            onCheckedChange = { enabled ->
                alarmRadiosViewModel.updatedProperties.addProperty("forceArm",enabled)
                setHub(
                    hub.copy(
                        forceArm = enabled
                    )
                )
            },
            subtitle = stringResource(R.string.keypad_force_arm_subtitle)
        )

        // Records the change under the key rfKeypadQuickset and copies the hub with that field
        // set.
        PelneTroSwitchItem(
            title = stringResource(R.string.keypad_quick_arm_title),
            checked = hub.rfKeypadQuickset,
            onCheckedChange = { enabled ->
                alarmRadiosViewModel.updatedProperties.addProperty("rfKeypadQuickset",enabled)
                setHub(
                    hub.copy(
                        rfKeypadQuickset = enabled
                    )
                )
            },
            subtitle = stringResource(R.string.keypad_quick_arm_subtitle)
        )

        // Shows the connection enum constant's name passed through toTitleCase. Before the first
        // Success, or when primaryConnection is null, it shows the not-connected string.
        PelneTroListItem(
            title = stringResource(R.string.network_settings_title),
            subtitle = connectionType.value?.name?.toTitleCase() ?: stringResource(R.string.keypad_settings_not_connected),
            onClick = onNetworkClick
        )

        PelneTroListItem(
            title = stringResource(R.string.universal_factory_reset),
            onClick = onFactoryResetClick
        )

    }
}

/**
 * Draws the firmware row as a title and a value side by side. Both texts use the same weight, so
 * each takes half the row width. The divider is drawn below the Column, outside the clickable
 * area.
 */
@Composable
fun FirmwareVersionListItem(
    txtTitle: String,
    txtValue: String,
    onClick: () -> Unit,
    updateAvailable: Boolean,
    updateInProgress: Boolean
) {
    val widthWeight = remember { mutableStateOf(1f) }

    Column(
        modifier = Modifier
            .clickable {
                // The whole column, both texts included, responds to the click.
                onClick()
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            PelneTroLabelMediumText(
                modifier = Modifier
                    .padding(
                        horizontal = MainTheme.dimens.spacing16,
                        vertical = MainTheme.dimens.spacing12
                    )
                    .weight(widthWeight.value),
                text = txtTitle,
                color = MainTheme.colors.contentPrimary,
                textAlign = TextAlign.Start
            )

            // Uses the accent colour only when an update is available and none is running;
            // otherwise it uses the secondary colour.
            PelneTroLabelMediumText(
                modifier = Modifier
                    .padding(end = MainTheme.dimens.spacing16)
                    .padding(vertical = MainTheme.dimens.spacing12)
                    .weight(widthWeight.value),
                text = txtValue,
                color = if(updateAvailable && !updateInProgress) MainTheme.colors.contentAccent else MainTheme.colors.contentSecondary,
                textAlign = TextAlign.End
            )
        }
    }

    // Indented by spacing16 so it lines up with the title text's start padding.
    Divider(
        color = MainTheme.colors.borderDivider,
        startIndent = MainTheme.dimens.spacing16
    )
}
