/*
 * Shows the current firmware version of a window actuator hub, remote or actuator and, for hubs
 * only, offers a button that leads to a firmware update. On first composition the screen asks
 * WANetworkAndFirmwareSettingsViewModel for the device's settings, then watches its viewState.
 * Each successful settings result is copied into screen-local state and followed by an update
 * check, and an OTA-availability result sets a flag that controls the update button. Failure and
 * in-progress results are passed to helpers that only log tags they do not recognize.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.brabefen.luna.R
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorActuatorSettings
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorHubSettings
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorRemoteSettings
import com.brabefen.luna.windowactuators.settings.viewmodel.WADeviceSettingsViewModel
import com.brabefen.luna.windowactuators.settings.viewmodel.WADeviceSettingsViewModelFactory
import com.brabefen.luna.windowactuators.settings.viewmodel.WANetworkAndFirmwareSettingsViewModel
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Named by a fixed string rather than a class, so entries from the screen and its private helpers
 * share one logger name.
 */
private val logger: Logger = LoggerFactory.getLogger("WAFirmwareVersionScreen")

@Composable
fun WAFirmwareVersionScreen(
    model: WADeviceSettingsViewModel = hiltViewModel { f:
                                                       WADeviceSettingsViewModelFactory ->
        f.create()
    },
    controller: NavController = rememberNavController(),
    houseId: String = "",
    systemId: String = "",
    type: AAEDeviceType = AAEDeviceType.WINDOW_ACTUATOR_HUB,
    onNavigateToOTA:()->Unit
){
    // Obtained separately from the model parameter; all fetching and all state observed below go
    // through this instance.
    val networkModel: WANetworkAndFirmwareSettingsViewModel = hiltViewModel()
    val uiState = networkModel.viewState.collectAsState()
    // Starts from default instances so the UI can render before data arrives, leaving the firmware
    // subtitles null until a success result replaces them.
    val actuatorSettings = remember {mutableStateOf(WindowActuatorActuatorSettings())}
    val remoteSettings = remember {mutableStateOf(WindowActuatorRemoteSettings())}
    val hubSettings = remember {mutableStateOf(WindowActuatorHubSettings())}
    // Stays false, hiding the update button, until an OtaAvailability result sets it.
    val isOTAAvailable = remember { mutableStateOf(false)}
    // Keyed on Unit, so the fetch runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit){
        networkModel.getWASettings(houseId, systemId, type)
    }
    /**
     * Process ViewState
     */
    LaunchedEffect(uiState.value) {
        when (uiState.value) {
            is ViewModelResult.Failure -> {
                logger.error("view model fail ${(uiState.value as ViewModelResult.Failure).error}")
                // Only the tag of the failure is inspected; the error itself is logged on the line
                // above.
                handleFailure(uiState.value as ViewModelResult.Failure)
            }
            is ViewModelResult.Processing -> {
                logger.debug("Processing")
                // The tag identifies which request is in progress and is matched against fixed
                // strings in handleInProgress.
                handleInProgress((uiState.value as ViewModelResult.Processing).tag)
            }
            is ViewModelResult.Success -> {
                // The local states are passed as MutableState so the helper can write them and
                // trigger recomposition of the layout below.
                handleSuccess(
                    networkModel,
                    houseId,
                    type,
                    hubSettings,
                    remoteSettings,
                    actuatorSettings,
                    isOTAAvailable,
                    uiState.value as ViewModelResult.Success
                )
            }
            else -> {

            }
        }
    }

    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Scaffold(topBar = {
                PelneTroTopBar(
                    title = stringResource(R.string.universal_firmware_version),
                    navIcon = Icons.ARROW_LEFT.resId,
                    onNavClick = { controller.popBackStack() }
                )
            }) {
                // The padding from the Scaffold keeps the content clear of the top bar.
                ConstraintLayout(
                    Modifier
                        .padding(it)
                        .fillMaxSize()
                ) {
                    // Two references: one for the version column pinned to the top, one for the
                    // button dock pinned to the bottom.
                    val (firmwareVersion, updateFWButton) = createRefs()
                    Column(Modifier.constrainAs(firmwareVersion) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        PelneTroVerticalSpacer28()
                        // Decides which firmware fields are shown. Any other device type gets only
                        // the spacer and no version rows.
                        when (type) {
                            AAEDeviceType.WINDOW_ACTUATOR_HUB -> {
                                PelneTroCompactItem(
                                    title = stringResource(R.string.wa_settings_device_version),
                                    subtitle = hubSettings.value.currentFirmware?.host
                                )
                            }
                            AAEDeviceType.WINDOW_ACTUATOR_REMOTE -> {
                                PelneTroCompactItem(
                                    title = stringResource(R.string.wa_settings_device_version),
                                    subtitle = remoteSettings.value.currentFirmware?.zigbee
                                )
                            }
                            AAEDeviceType.WINDOW_ACTUATOR_WA -> {
                                PelneTroCompactItem(
                                    title = stringResource(R.string.wa_settings_device_version),
                                    subtitle = actuatorSettings.value.currentFirmware?.device
                                )
                                PelneTroCompactItem(
                                    title = stringResource(R.string.wa_settings_module_version),
                                    subtitle = actuatorSettings.value.currentFirmware?.zigbee
                                )
                            }
                            else->{

                            }
                        }
                    }
                    // The dock is composed only when the flag is true. Because handleSuccess sets
                    // the flag only for hubs, remotes and actuators never show the button.
                    if (isOTAAvailable.value) {
                        PelneTroButtonDock(
                            modifier = Modifier.constrainAs(updateFWButton){
                                bottom.linkTo(parent.bottom)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                            }, buttons = {
                                PelneTroPrimaryButton(
                                    text = stringResource(id = R.string.wa_settings_update_firmware),
                                    onClick = onNavigateToOTA
                                )
                            }
                        )
                    }
                }
            }
        }
    }
}

@Preview
@Composable
fun WAFirmwareVersionScreenPreview(){
    // Relies on every default, so it renders the hub layout with empty house and system IDs.
    WAFirmwareVersionScreen(onNavigateToOTA = {})
}
/**
 * The three known fetch tags have no action here; any other tag is logged at debug level.
 */
private fun handleInProgress(tag: Any?) {
    when(tag){
        "get_window_actuator_hub_settings" -> {

        }
        "get_window_actuator_remote_settings" -> {

        }
        "get_window_actuator_actuator_settings" -> {

        }
        else->{
            logger.debug("In-progress types that do not need to be processed")
        }
    }
}
/**
 * Stores whichever settings payload arrived and, after each settings payload, starts an update
 * check for the house; the OtaAvailability branch is the only one that sets the button flag.
 */
private fun handleSuccess(
    networkModel: WANetworkAndFirmwareSettingsViewModel,
    houseId: String,
    type: AAEDeviceType,
    hubSettings: MutableState<WindowActuatorHubSettings>,
    remoteSettings: MutableState<WindowActuatorRemoteSettings>,
    actuatorSettings: MutableState<WindowActuatorActuatorSettings>,
    isOTAAvailable: MutableState<Boolean>,
    success: ViewModelResult.Success<WANetworkAndFirmwareSettingsViewModel.ViewState>
) {
    // success.value is checked by type and then cast, so each branch reads only the fields of its
    // own ViewState subtype.
    when (success.value) {
        is WANetworkAndFirmwareSettingsViewModel.ViewState.HubSettingsData -> {
            hubSettings.value =
                (success.value as WANetworkAndFirmwareSettingsViewModel.ViewState.HubSettingsData).hubSettings
            // The check uses only houseId; the system ID and device type are not passed to it.
            networkModel.checkingForUpdates(houseId)
        }
        is WANetworkAndFirmwareSettingsViewModel.ViewState.RemoteSettingsData -> {
            remoteSettings.value =
                (success.value as WANetworkAndFirmwareSettingsViewModel.ViewState.RemoteSettingsData).remoteSettings
            networkModel.checkingForUpdates(houseId)
        }
        is WANetworkAndFirmwareSettingsViewModel.ViewState.ActuatorSettingsData -> {
            actuatorSettings.value =
                (success.value as WANetworkAndFirmwareSettingsViewModel.ViewState.ActuatorSettingsData).actuatorSettings
            networkModel.checkingForUpdates(houseId)
        }
        is WANetworkAndFirmwareSettingsViewModel.ViewState.OtaAvailability -> {
            isOTAAvailable.value =
                (success.value as WANetworkAndFirmwareSettingsViewModel.ViewState.OtaAvailability).otaAvailable && type == AAEDeviceType.WINDOW_ACTUATOR_HUB
        }
        else -> {
            // Other ViewState subtypes leave every local state unchanged.
            logger.debug("Types that do not need to be processed")
        }
    }
}

private  fun handleFailure(result: ViewModelResult<WANetworkAndFirmwareSettingsViewModel.ViewState>) {
    // Matches on the result's tag, not on the error. The three settings-fetch tags are grouped
    // with no action, and only unknown tags reach the debug log.
    when(result.tag){
        "get_window_actuator_hub_settings",
        "get_window_actuator_remote_settings",
        "get_window_actuator_actuator_settings" ->{

        }
        else -> {
            logger.debug("Types of failures that do not need to be handled")
        }
    }

}
