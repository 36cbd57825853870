/*
 * Shows the network details of a window actuator hub, remote or actuator, picked by `type`. On
 * create it asks WANetworkAndFirmwareSettingsViewModel for settings. An effect then watches that
 * model's view state and copies each successful payload into one of three remembered holders. The
 * body reads those holders to build rows: six for a hub, and only the Zigbee MAC address for a
 * remote or an actuator. The Wi-Fi row's trailing action forwards the hub's identifiers to
 * `onGotoWifiSwitch`, but only when all of them are present.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorActuatorSettings
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorHubSettings
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorRemoteSettings
import com.brabefen.luna.windowactuators.settings.viewmodel.WADeviceSettingsViewModel
import com.brabefen.luna.windowactuators.settings.viewmodel.WADeviceSettingsViewModelFactory
import com.brabefen.luna.windowactuators.settings.viewmodel.WANetworkAndFirmwareSettingsViewModel
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import org.slf4j.LoggerFactory

/**
 * Shared by the effect below to log view states that carry nothing this screen uses, and to log
 * failures.
 */
private val logger = LoggerFactory.getLogger("WANetworkSettingsScreen")
@Composable
fun WANetworkSettingsScreen(
    model: WADeviceSettingsViewModel = hiltViewModel(
        creationCallback = { factory: WADeviceSettingsViewModelFactory -> factory.create() }),
    controller: NavController = rememberNavController(),
    systemId: String = "",
    houseId :String= "",
    type: AAEDeviceType = AAEDeviceType.WINDOW_ACTUATOR_HUB,
    onGotoWifiSwitch: (houseId: String, deviceId: String, mac: String, currentSSID:String)-> Unit
) {
    // Every value this screen displays comes from this view model's `viewState`.
    val vm = hiltViewModel<WANetworkAndFirmwareSettingsViewModel>()
    val viewStateFlow = vm.viewState.collectAsState()
    // The request is made inside the `onCreate` callback instead of directly in the composable
    // body, so recomposing does not send it again.
    DisposableEffectWithLifecycle(onCreate = {vm.getWASettings(systemId = systemId, deviceID = houseId, aaeDeviceType = type)})

    // Remember Hub Settings
    val hubSettings = remember {
        // Starts as a default-constructed object so the rows can render before any response
        // arrives. Only a HubSettingsData success replaces it.
        mutableStateOf(WindowActuatorHubSettings())
    }
    // This holder and the one below follow the same rule: each is replaced only by its matching
    // Success payload.
    val remoteSettings = remember{
        mutableStateOf(WindowActuatorRemoteSettings())
    }
    val actuatorSettings = remember{
        mutableStateOf(WindowActuatorActuatorSettings())
    }

    val result = viewStateFlow.value
    // Keyed on the current state value, so the block runs again only when a state that is not
    // equal to the last one arrives. An equal state emitted again is skipped, which is harmless
    // because the assignments inside would give the same result.
    LaunchedEffect(key1 = result) {
        when (val viewState = viewStateFlow.value) {
            is ViewModelResult.Processing -> {
                logger.debug("Processing")
                when (viewState.tag) {
                    "get_window_actuator_actuator_settings" -> {

                    }
                    "get_window_actuator_remote_settings" -> {

                    }
                    "get_window_actuator_hub_settings" ->{

                    }
                    else -> {
                        logger.debug("In-progress types that do not need to be processed")
                    }
                }
            }
            is ViewModelResult.Success<WANetworkAndFirmwareSettingsViewModel.ViewState> -> {
                // Only the holder that matches the payload type changes. For example, a hub
                // success leaves the remote and actuator holders with their earlier values.
                when (val value = viewState.value) {
                    is WANetworkAndFirmwareSettingsViewModel.ViewState.HubSettingsData -> {
                        hubSettings.value = value.hubSettings
                    }
                    is WANetworkAndFirmwareSettingsViewModel.ViewState.RemoteSettingsData -> {
                        remoteSettings.value = value.remoteSettings
                    }
                    is WANetworkAndFirmwareSettingsViewModel.ViewState.ActuatorSettingsData -> {
                        actuatorSettings.value = value.actuatorSettings
                    }
                    else -> {
                        logger.debug("Types that do not need to be processed")
                    }
                }
            }
            is ViewModelResult.Failure -> {
                // Nothing is reset on failure, so the rows keep their default or last successful
                // values.
                logger.error("view model fail ${viewState.error}")
                when (viewState.tag) {
                    "get_window_actuator_actuator_settings" -> {

                    }
                    "get_window_actuator_remote_settings" -> {

                    }
                    "get_window_actuator_hub_settings" ->{

                    }
                    else -> {
                        logger.debug("Types of failures that do not need to be handled")
                    }
                }
            }
        }
    }

    // Reads `hubSettings.value` when it is clicked, not when the lambda is created, so it always
    // uses the latest loaded settings. If the serial number, Wi-Fi AP MAC or `systemId` is null or
    // blank, nothing happens. A missing SSID is passed as "". `systemId` goes into the callback's
    // `houseId` slot and the serial number into its `deviceId` slot.
    val updateWifiNetwork = {

        val snumber = hubSettings.value.serialNumber
        val address = hubSettings.value.wifiApMacAddress
        val currentSSID = hubSettings.value.wifiInfo?.network
        if(!address.isNullOrBlank() && !snumber.isNullOrBlank() && !systemId.isNullOrBlank()){
            onGotoWifiSwitch(systemId,snumber,address,currentSSID?:"")
        }
    }



    MainTheme {
        Surface(
            modifier = Modifier
                .fillMaxSize(),
        ) {
            // `innerPadding` is applied to the Column below so the rows start beneath the top bar.
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(id = R.string.wa_settings_network_settings_title),
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = {
                            controller.popBackStack()
                        }
                    )
                },
            ) { innerPadding ->
                Column(
                    modifier = Modifier
                        .padding(innerPadding)
                        .fillMaxSize(),

                    ) {
                    PelneTroVerticalSpacer28()
                    // Any other device type gets only the spacer above, with no rows.
                    when (type) {
                        AAEDeviceType.WINDOW_ACTUATOR_HUB -> {
                            PelneTroCompactItem(
                                title = stringResource(id = R.string.wa_settings_wifi_network),
                                subtitle = hubSettings.value.wifiInfo?.network,
                                onTrailingClick = updateWifiNetwork
                            )
                            // A missing `wifiInfo` or strength becomes -100. For an online hub
                            // this shows the "poor" text. For example, `wifiInfo` = null with
                            // `isOnline()` true gives -100, which maps to poor.
                            val start = signalStrengthText(hubSettings.value.isOnline(), hubSettings.value.wifiInfo?.strength ?: -100)
                            PelneTroCompactItem(
                                title = stringResource(id = R.string.wa_settings_signal_strength),
                                subtitle = start,
                            )
                            PelneTroCompactItem(
                                title = stringResource(id = R.string.wa_settings_ip_address),
                                subtitle = hubSettings.value.wifiInfo?.ip,
                            )
                            PelneTroCompactItem(
                                title = stringResource(id = R.string.wa_settings_mac_address),
                                subtitle = hubSettings.value.wifiInfo?.mac,
                            )
                            PelneTroCompactItem(
                                title = stringResource(id = R.string.wa_settings_gateway),
                                subtitle = hubSettings.value.wifiInfo?.gateway,
                            )
                            PelneTroCompactItem(
                                title = stringResource(id = R.string.wa_settings_dns),
                                subtitle = hubSettings.value.wifiInfo?.dns,
                            )
                        }
                        AAEDeviceType.WINDOW_ACTUATOR_REMOTE -> {
                            // A remote shows only its Zigbee MAC. Its value stays at the default
                            // until RemoteSettingsData arrives.
                            PelneTroCompactItem(
                                title = stringResource(id = R.string.wa_settings_mac_address),
                                subtitle = remoteSettings.value.zigbeeMacAddress,
                            )
                        }
                        AAEDeviceType.WINDOW_ACTUATOR_WA ->{
                            // An actuator likewise shows only its Zigbee MAC, taken from
                            // ActuatorSettingsData.
                            PelneTroCompactItem(
                                title = stringResource(id = R.string.wa_settings_mac_address),
                                subtitle = actuatorSettings.value.zigbeeMacAddress,
                            )
                        }

                        else -> {}
                    }
                }
            }
        }
    }



}

/**
 * Uses every default: the hub type, an empty `systemId` and `houseId`, and a Wi-Fi callback that
 * does nothing.
 */
@Composable
@Preview
fun WANetworkSettingsScreenPreview(){
    WANetworkSettingsScreen { _, _, _, _ ->

    }
}

/**
 * Maps online status and strength to a label, checking conditions in order. Offline always wins
 * over strength. Otherwise: strength <= -100 is poor, -99 to -75 is weak, -74 to -50 is medium,
 * and anything above -50 is strong. For example, -60 is medium, -50 is medium and -49 is strong.
 * It is a composable only because `stringResource` needs composition.
 */
@Composable
fun signalStrengthText(isOnline:Boolean, strength:Int):String{
    return when{
        !isOnline ->
            stringResource(id = R.string.wa_network_no_signal)
        strength <=-100 ->{
            stringResource(id = R.string.wa_network_poor)
        }
        strength <=-75 ->{
            stringResource(id = R.string.wa_network_weak)
        }
        strength <= -50 ->{
            stringResource(id = R.string.wa_network_medium)
        }else->{
            stringResource(id = R.string.wa_network_strong)
        }
    }
}
