/*
 * Shows and edits the settings of a window-actuator hub in Jetpack Compose, with a name field,
 * notification switches, utility links, device information and a firmware row. WAHubSettingsScreen
 * requests the hub's settings once and passes the collected view-state result down to the scaffold
 * content. WAHubSettingsContent copies each successful result into local Compose state through
 * handleHubSettingsState, which also starts a firmware update check on a second view model. That
 * view model's results come back through handleFirmwareState into two OTA flags, which
 * FirmwareVersionItem displays. Switch taps change local state right away and report through
 * callbacks, and onNotificationError flips an actuator switch back when its save fails.
 */
package com.brabefen.luna.windowactuators.settings.view

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.HubType
import com.brabefen.luna.windowactuators.model.settings.WAHubSettingsException
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorHubSettings
import com.brabefen.luna.windowactuators.settings.viewmodel.WAHubSettingsViewModel
import com.brabefen.luna.windowactuators.settings.viewmodel.WANetworkAndFirmwareSettingsViewModel
import com.pelnetro.design.composables.PelneTroInputField
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer24
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.composables.PelneTroVerticalSpacer96
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.composables.listItem.PelneTroSwitchItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * One file-level logger, used by the content composable and both state handlers for Processing,
 * Failure and ignored states.
 */
private val logger: Logger = LoggerFactory.getLogger("WAHubSettingsScreen")

/**
 * Hub Settings Screen.
 *
 */

@Composable
fun WAHubSettingsScreen(
    navController: NavController? = rememberNavController(),
    hubId: String = "",
    hubName: String = "",
    onBack: () -> Unit = {},
    onNetworkSettings: () -> Unit = {},
    onIntent: (Intent) -> Unit = {}
) {
    // Hilt supplies this view model, scoped to the current ViewModelStoreOwner, so recompositions
    // reuse the same instance and its viewState.
    val hubSettingsContentViewModel = hiltViewModel<WAHubSettingsViewModel>()
    // Each emission of viewState recomposes this screen and hands the new result to the content
    // below.
    val hubSettingsViewResult by hubSettingsContentViewModel.viewState.collectAsState()

    // Keyed on Unit, so the load runs once when the screen enters composition and does not run
    // again if hubId or hubName change later.
    LaunchedEffect(Unit) {
        hubSettingsContentViewModel.getWindowActuatorHubSettings(
            hubId, hubName
        )
    }

    MainTheme {
        Surface(Modifier.fillMaxSize()) {
            // navController must be non-null here because of the !! assertion, and the trailing ()
            // calls the composable lambda that WAHubSettingsScaffoldContent returns.
            WAHubSettingsScaffoldContent(
                navController!!,
                hubSettingsContentViewModel,
                hubId,
                hubName,
                hubSettingsViewResult,
                onBack,
                onIntent,
                onNetworkSettings
            )()
        }
    }
}

@Preview
@Composable
fun WAHubSettingsScreenPreview() {
    // Renders with every default: a fresh NavController, an empty hubId and hubName, and no-op
    // callbacks.
    WAHubSettingsScreen()
}

@Composable
fun WAHubSettingsContent(
    modifier: Modifier,
    hubId: String,
    onHubNameConfirm: (String) -> Unit,
    onLocationSelected: (locationId: String?, locationName: String?) -> Unit,
    hubSettingsResult: ViewModelResult<WAHubSettingsViewModel.ViewState>,
    onNetworkSettings: () -> Unit,
    onIntent: (Intent) -> Unit,
    onInstallationGuide: () -> Unit,
    onTroubleshoot: () -> Unit,
    onConnectedDevices: () -> Unit,
    onFactoryReset: () -> Unit,
    onFirmwareUpdate: () -> Unit,
    onDeviceOfflineChange: (Boolean) -> Unit,
    onObstructionChange: (Boolean) -> Unit,
    onOmniHubOfflineChange: (Boolean) -> Unit
) {
    // Starts as a default-built settings object and is replaced by each HubSettingsData state that
    // arrives.
    var hubSettings by remember { mutableStateOf(WindowActuatorHubSettings()) }
    // Keyed on hubSettings, so this text goes back to the hub name whenever a new settings object
    // is assigned. In-place edits of hubName do not change the key.
    var hubNameText by remember(hubSettings) { mutableStateOf(hubSettings.hubName) }
    // Both actuator notification switches show off until the first HubSettingsData arrives.
    var deviceOfflineNotificationsEnabled by remember { mutableStateOf(false) }
    var obstructionDetectionNotificationsEnabled by remember { mutableStateOf(false) }

    // This separate view model supplies firmware data, and handleHubSettingsState uses it to start
    // an update check for hubId.
    val firmwareViewModel = hiltViewModel<WANetworkAndFirmwareSettingsViewModel>()
    val firmwareResult by firmwareViewModel.viewState.collectAsState()
    var otaAvailable by remember { mutableStateOf(false) }
    var otaUpgrading by remember { mutableStateOf(false) }
    var showWaInOmniHubNotification by remember { mutableStateOf(false) }

    // OmniHub offline notification state
    var showOmniHubOfflineNotification by remember { mutableStateOf(false) }
    var omniHubOfflineNotificationEnable by remember { mutableStateOf(false) }

    // derivedStateOf reads the hubSettings state, so this is recomputed only when a new settings
    // object is assigned. It is true only when the capability type maps to HubType.OMNI.
    val isOmniHub by remember {
        derivedStateOf {
                HubType.getHubType(hubSettings.hubCapabilities?.type)  == HubType.OMNI }
    }

    // Process hub settings results
    LaunchedEffect(hubSettingsResult) {
        // The effect restarts for each new result. Processing does nothing, so the controls keep
        // showing the last values they had.
        when (hubSettingsResult) {
            is ViewModelResult.Processing -> {}
            is ViewModelResult.Success -> {
                handleHubSettingsState(firmwareViewModel,
                    hubId, onIntent,
                    { hubSettings = it },
                    { deviceOfflineNotificationsEnabled = it },
                    { obstructionDetectionNotificationsEnabled = it },
                    { showWaInOmniHubNotification = it },
                    { showOmniHubOfflineNotification = it },
                    { omniHubOfflineNotificationEnable = it },
                    hubSettingsResult.value
                )
            }
            is ViewModelResult.Failure -> {
                // The current switch values are passed in so the handler can invert the one whose
                // save failed.
                onNotificationError(
                    deviceOfflineNotificationsEnabled,
                    obstructionDetectionNotificationsEnabled,
                    hubSettingsResult.error,
                    { deviceOfflineNotificationsEnabled = it },
                    { obstructionDetectionNotificationsEnabled = it }
                )
            }
        }
    }

    // For Firmware control to process
    LaunchedEffect(firmwareResult) {
        // The result is captured in a local val so that the smart casts to Success and Failure
        // work on it.
        when (val result = firmwareResult) {
            is ViewModelResult.Processing -> logger.debug("Processing for firmware states")
            is ViewModelResult.Success -> {
                // Only the Success value reaches the OTA flags. Processing and Failure just log
                // and leave otaAvailable and otaUpgrading unchanged.
                handleFirmwareState(result.value,
                    { otaAvailable = it }, { otaUpgrading = it })
            }
            is ViewModelResult.Failure -> logger.error("view model fail for firmware states ${result.error}")
        }
    }

    // verticalScroll lets the whole list scroll when it is taller than the screen.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PelneTroSectionHeader(stringResource(R.string.wa_settings_device_name))
        // Each keystroke updates the visible text and also mutates hubSettings.hubName in place.
        // Because the object stays the same, the keyed remember does not reset the field. Tapping
        // the pencil sends the mutated hubName to onHubNameConfirm.
        PelneTroInputField(
            modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16, vertical = 0.dp),
            value = hubNameText,
            onValueChange = { hubNameText = it; hubSettings.hubName = it },
            trailingIcon = Icons.PENCIL,
        label = null,
            trailingAction = {
            onHubNameConfirm(hubSettings.hubName)
        })

        PelneTroVerticalSpacer28()

        PelneTroSectionHeader(stringResource(R.string.wa_hub_settings_screen_notifications))

        // OmniHub offline notification setting
        if (showOmniHubOfflineNotification) {
            // This switch appears only when the view state sets showOmniHubOfflineNotification.
            PelneTroSwitchItem(
                title = stringResource(R.string.wa_hub_settings_screen_omni_hub_offline),
                subtitle = stringResource(R.string.wa_hub_settings_screen_omni_hub_offline_content),
                checked = omniHubOfflineNotificationEnable
            ) {
                // The switch changes before the callback result is known. onNotificationError only
                // handles the two actuator causes, so a failure here does not flip this switch
                // back.
                omniHubOfflineNotificationEnable = it
                onOmniHubOfflineChange(it)
            }
        }

        // Only show Window Actuator specific notifications if showWaInOmniHubNotification is true
        if (showWaInOmniHubNotification) {
            // Both actuator switches depend on the single showWaInOmniHubNotification flag.
            PelneTroSwitchItem(
                title = stringResource(R.string.wa_hub_settings_screen_device_offline),
                subtitle = stringResource(R.string.wa_hub_settings_screen_offline_content),
                checked = deviceOfflineNotificationsEnabled,
            ) {
                // This is an optimistic change. An OfflineNotificationException failure later
                // inverts it again.
                deviceOfflineNotificationsEnabled = it
                onDeviceOfflineChange(it)
            }
            PelneTroSwitchItem(
                title = stringResource(R.string.wa_hub_settings_screen_obstruction),
                subtitle = stringResource(R.string.wa_hub_settings_screen_obstuction_content),
                checked = obstructionDetectionNotificationsEnabled,
            ) {
                // This is an optimistic change. An ObstructionDetectionNotificationException
                // failure later inverts it again.
                obstructionDetectionNotificationsEnabled = it
                onObstructionChange(it)
            }
        }

        PelneTroVerticalSpacer28()

        PelneTroSectionHeader(stringResource(R.string.universal_utilities))

        PelneTroCompactItem(
            title = stringResource(R.string.wa_settings_network_settings),
            onClick = onNetworkSettings
        )

        // The connected-devices row appears only while isOmniHub is true.
        if (isOmniHub) {
            PelneTroCompactItem(
                title = stringResource(R.string.hub_settings_connected_devices),
                onClick = onConnectedDevices
            )
        }
        PelneTroCompactItem(
            title = stringResource(R.string.universal_factory_reset),
            onClick = onFactoryReset
        )

        PelneTroVerticalSpacer24()

        PelneTroSectionHeader(stringResource(R.string.universal_device_information))

        PelneTroCompactItem(
            title = stringResource(R.string.wa_settings_device_type),
            subtitle = stringResource(R.string.wa_settings_hub)
        )

        // Until settings load, this shows the serial number of the default-built object.
        PelneTroCompactItem(
            title = stringResource(R.string.universal_serial_number),
            subtitle = hubSettings.serialNumber
        )

        // The OTA flags come only from the firmware effect above.
        FirmwareVersionItem(
            otaAvailable = otaAvailable,
            otaUpgrading = otaUpgrading,
            onClick = onFirmwareUpdate
        )

        val locationTitle = stringResource(R.string.universal_device_location)
        // The placeholder string is used when there is no location or when its locationName is
        // null.
        val locationName = hubSettings.location?.locationName
            ?: stringResource(R.string.no_location_assigned)

        PelneTroListItem(
            title = locationTitle,
            subtitle = locationName
        ) {
            // The current location id and name are passed as they are, and either may be null.
            onLocationSelected(
                hubSettings.location?.locationId,
                hubSettings.location?.locationName
            )
        }

        PelneTroVerticalSpacer28()

        PelneTroCompactItem(
            title = stringResource(R.string.universal_installation_guide),
            onClick = onInstallationGuide
        )

        PelneTroCompactItem(
            title = stringResource(R.string.universal_troubleshoot),
            trailingIconRes = Icons.SQUARE_ARROW_UP.resId,
            onClick = onTroubleshoot
        )

        PelneTroVerticalSpacer96()
    }
}

/**
 * Top bar with the screen title and a left-arrow icon whose click calls onBack.
 */
@Composable
private fun SettingTopBar(onBack: () -> Unit) {
    PelneTroTopBar(
        stringResource(R.string.wa_hub_settings_screen_title),
        navIcon = Icons.ARROW_LEFT.resId,
        onNavClick = onBack
    )
}

@Composable
private fun FirmwareVersionItem(
    otaAvailable: Boolean,
    otaUpgrading: Boolean,
    onClick: () -> Unit
) {
    val title = stringResource(R.string.universal_firmware_version)
    // Upgrading takes precedence: if both flags are true, the subtitle reads as updating. If
    // neither is set, the subtitle is empty.
    val subtitle = when {
        otaUpgrading -> stringResource(R.string.updating)
        otaAvailable -> stringResource(R.string.all_update_available)
        else -> ""
    }

    // While an upgrade runs, a null onClick is passed so the row cannot start another update.
    PelneTroCompactItem(title = title, subtitle = subtitle, onClick = if (!otaUpgrading) onClick else null)
}

/**
 * Reverts an actuator notification switch after its save fails, by inverting the value the switch
 * holds now.
 */
internal fun onNotificationError(
    deviceOfflineNotificationsEnabled: Boolean,
    obstructionDetectionNotificationsEnabled: Boolean,
    error: ViewModelException,
    onDeviceOfflineNotificationsEnabledChange: (Boolean) -> Unit,
    onObstructionDetectionNotificationsEnabledChange: (Boolean) -> Unit
) {
    // The decision uses the wrapped cause. For example, if the user turns device-offline on, the
    // value becomes true, and an OfflineNotificationException then sets it back to false. Any
    // other cause changes nothing.
    when(error.cause) {
        is WAHubSettingsException.OfflineNotificationException ->
            onDeviceOfflineNotificationsEnabledChange(!deviceOfflineNotificationsEnabled)

        is WAHubSettingsException.ObstructionDetectionNotificationException ->
            onObstructionDetectionNotificationsEnabledChange(!obstructionDetectionNotificationsEnabled)

        else -> {}
    }
}

/**
 * Handle firmware availability and upgrade state updates
 */
private fun handleFirmwareState(
    viewState: WANetworkAndFirmwareSettingsViewModel.ViewState
    ,onOtaAvailableChange: (Boolean) -> Unit,
    onOtaUpgradingChange: (Boolean) -> Unit
) {
    // Only OtaAvailability updates the flags, and it sets both of them, so a stale upgrading flag
    // is cleared together with availability.
    when (viewState) {
        is WANetworkAndFirmwareSettingsViewModel.ViewState.OtaAvailability -> {
            onOtaAvailableChange(viewState.otaAvailable)
            onOtaUpgradingChange(viewState.otaUpgrading)
        }

        else -> {
            logger.debug("Types that do not need to be processed")
        }
    }
}

/**
 * General processing of Hub Setting view states
 */
internal fun handleHubSettingsState(
    firmwareViewModel: WANetworkAndFirmwareSettingsViewModel,
    hubId: String, onIntent: (Intent) -> Unit,
    onHubSettingsChange: (WindowActuatorHubSettings) -> Unit,
    onDeviceOfflineNotificationsEnabledChange: (Boolean) -> Unit,
    onObstructionDetectionNotificationsEnabledChange: (Boolean) -> Unit,
    onShowWaInOmniHubNotificationChange: (Boolean) -> Unit,
    onShowOmniHubOfflineNotificationChange: (Boolean) -> Unit,
    onOmniHubOfflineEnabledChange: (Boolean) -> Unit,
    viewState: WAHubSettingsViewModel.ViewState
) {
    // HubSettingsData fills every piece of local state first and then starts a firmware check, so
    // each arrival of settings data triggers a new check for hubId.
    when (viewState) {
        is WAHubSettingsViewModel.ViewState.HubSettingsData -> {
            onHubSettingsChange(viewState.hubSettings)
            onDeviceOfflineNotificationsEnabledChange(viewState.deviceOfflineNotificationsEnabled)
            onObstructionDetectionNotificationsEnabledChange(viewState.obstructionDetectionNotificationsEnabled)
            onShowWaInOmniHubNotificationChange(viewState.showWaInOmniHubNotification)
            onShowOmniHubOfflineNotificationChange(viewState.showOmniHubOfflineNotification)
            onOmniHubOfflineEnabledChange(viewState.omniHubOfflineNotificationEnable)
            firmwareViewModel.checkingForUpdates(hubId)
        }

        is WAHubSettingsViewModel.ViewState.OfflineNotificationSuccess,
        is WAHubSettingsViewModel.ViewState.ObstructionDetectionNotificationSuccess -> {
            // A successful notification save only logs, because the switch already shows the new
            // value.
            logger.debug("Notification is  success")
        }

        is WAHubSettingsViewModel.ViewState.WebPageIntent -> onIntent(viewState.intent)

        else -> {
            // Any other state, including the web-page intent's siblings not listed here, is logged
            // and ignored.
            logger.debug("Types that do not need to be processed")
        }
    }
}
