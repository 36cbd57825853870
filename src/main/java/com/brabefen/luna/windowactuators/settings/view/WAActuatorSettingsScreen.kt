/*
 * Shows the settings page for one window actuator: device name, utilities, device information,
 * location and help links, built on two view models. The actuator view model is asked for settings
 * once, and each result it publishes flows into Content, which keeps the latest settings and
 * renders them. The device view model's state is collected and handed to Content, and the device
 * model is reset when the screen leaves composition. Taps either build a route string from
 * systemId and the actuator type's server string and navigate with the NavController, or ask the
 * actuator view model for a web page. An Intent the model publishes in WebPageIntent state is sent
 * back through the host's onWebPageIntent callback.
 */
package com.brabefen.luna.windowactuators.settings.view

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.utils.encodeBase64Url
import com.brabefen.luna.utils.navigateUpOrAction
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorActuatorSettings
import com.brabefen.luna.windowactuators.settings.viewmodel.WAActuatorSettingsViewModel
import com.brabefen.luna.windowactuators.settings.viewmodel.WADeviceSettingsViewModel
import com.brabefen.luna.windowactuators.settings.viewmodel.WADeviceSettingsViewModelFactory
import com.pelnetro.design.composables.PelneTroInputField
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.composables.PelneTroVerticalSpacer96
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.MainTheme
import org.slf4j.LoggerFactory

/**
 * One logger for the whole file, shared by the screen and Content for lifecycle and state
 * messages.
 */
private val logger = LoggerFactory.getLogger("WAActuatorSettingsScreen")
/**
 * Entry composable. Every parameter has a default so the preview can call it bare. houseId and
 * systemId are only used to load settings and build routes, and both default to an empty string.
 */
@Composable
internal fun WAActuatorSettingsScreen(
    model: WADeviceSettingsViewModel = hiltViewModel(
        creationCallback = { factory: WADeviceSettingsViewModelFactory ->
            factory.create()
        },
    ),
    controller: NavController = rememberNavController(),
    houseId: String = "",
    systemId: String = "",
    onBack: () -> Unit = {},
    onWebPageIntent: (intent: Intent) -> Unit = {},
) {
    val viewResult: ViewModelResult<WADeviceSettingsViewModel.ViewState> by model.viewState.collectAsState()

    val actuatorSettingsModel = hiltViewModel<WAActuatorSettingsViewModel>()
    // Collected as state, so each new value the view model publishes recomposes this screen and
    // re-keys Content's effect.
    val actuatorViewResult: ViewModelResult<WAActuatorSettingsViewModel.ViewState> by actuatorSettingsModel.viewState.collectAsState()

    // Keyed on Unit, so the load runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(key1 = Unit) {
        actuatorSettingsModel.getWindowActuatorActuatorSettings(systemId = houseId, deviceID = systemId)
    }

    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            // The top bar first tries to pop the back stack; navigateUpOrAction runs onBack in the
            // other case.
            Scaffold(
                topBar = {
                    SettingTopBar(
                        onBack = {
                            navigateUpOrAction(controller) {
                                onBack.invoke()
                            }
                        },
                    )
                }
            ) { innerPadding ->
                Content(
                    modifier = Modifier.padding(innerPadding),
                    deviceViewResult = viewResult,
                    onResetDevice = { deviceName: String ->
                        controller.navigate(
                            "DISCONNECT_DEVICE/" +
                                "$systemId/${AAEDeviceType.toServerString(AAEDeviceType.WINDOW_ACTUATOR_WA)}" +
                                "?wa_device_name=${Uri.encode(deviceName)}",
                        )
                    },
                    onNetworkSettings = {
                        controller.navigate(
                            "NETWORK_SETTINGS/" +
                                "$systemId/${AAEDeviceType.toServerString(AAEDeviceType.WINDOW_ACTUATOR_WA)}"
                        )
                    },
                    onFirmwareVersion = {
                        controller.navigate(
                            "FIRMWARE_VERSION/" +
                                "$systemId/${AAEDeviceType.toServerString(AAEDeviceType.WINDOW_ACTUATOR_WA)}"
                        )
                    },
                    onDeviceName = { originalDeviceName ->
                        controller.navigate(
                            "DEVICE_NAME_SETTINGS/" +
                                "$systemId/${AAEDeviceType.toServerString(AAEDeviceType.WINDOW_ACTUATOR_WA)}" +
                                "?wa_device_name_base64=${originalDeviceName.encodeBase64Url()}",
                        )
                    },
                    actuatorViewResult = actuatorViewResult,
                    onLocationClick = { locationId: String?, locationName: String? ->
                        if (locationId.isNullOrBlank()) {
                            controller.navigate(
                                "DEVICE_LOCATION/" +
                                    "$systemId/${AAEDeviceType.toServerString(AAEDeviceType.WINDOW_ACTUATOR_WA)}",
                            )
                        } else {
                            controller.navigate(
                                route = "DEVICE_LOCATION/" +
                                    "$systemId/${AAEDeviceType.toServerString(AAEDeviceType.WINDOW_ACTUATOR_WA)}" +
                                    "?wa_location_id=${Uri.encode(locationId)}" +
                                    "&wa_location_name=${Uri.encode(locationName)}",
                            )
                        }
                    },
                    onWebPageIntent = { intent ->
                        onWebPageIntent(intent)
                        actuatorSettingsModel.hasShownWebpage()
                    },
                    onInstallationGuide = {
                        actuatorSettingsModel.getInstallationGuideIntent()
                    },
                    onTroubleshoot = {
                        actuatorSettingsModel.getTroubleshootingIntent()
                    }
                )
            }
        }
    }
    // Keyed on Unit, so onDispose runs exactly once, when the screen leaves composition, and
    // resets the device view model's state.
    DisposableEffect(key1 = Unit) {
        onDispose {
            logger.warn("WAActuatorSettingsScreen leave composition")
            model.reset()
        }
    }
}


@Preview
@SuppressLint("ResourceType")
@Composable
private fun WASettingsScreenPreview() {
    // Renders with every default, including view models from hiltViewModel and a fresh
    // NavController.
    WAActuatorSettingsScreen()
}

@SuppressLint("ResourceType")
@Composable
private fun SettingTopBar(
    onBack: () -> Unit,
) {
    // Back arrow on the left; the screen title comes from string resources.
    PelneTroTopBar(
        title = stringResource(id = R.string.wa_settings_screen_title),
        onNavClick = onBack,
        navIcon = com.pelnetro.design.theme.Icons.ARROW_LEFT.resId,
    )
}

/**
 * Stateless apart from the settings copy it keeps. The caller supplies all actions, and each
 * action reads the current settings at tap time, not at composition time.
 */
@SuppressLint("ResourceType")
@Composable
private fun Content(
    modifier: Modifier,
    deviceViewResult: ViewModelResult<WADeviceSettingsViewModel.ViewState>?,
    onResetDevice: (deviceName: String) -> Unit,
    onNetworkSettings: () -> Unit,
    onFirmwareVersion: () -> Unit,
    onDeviceName: (originalDeviceName: String) -> Unit,
    actuatorViewResult: ViewModelResult<WAActuatorSettingsViewModel.ViewState>,
    onLocationClick: (locationId: String?, locationName: String?) -> Unit,
    onWebPageIntent: (intent: Intent) -> Unit,
    onInstallationGuide: () -> Unit,
    onTroubleshoot: () -> Unit,
) {
    // Holds the last settings received. Until an ActuatorSettingsData result arrives, every field
    // shows the values of a default-constructed WindowActuatorActuatorSettings.
    val settings = remember {
        mutableStateOf(WindowActuatorActuatorSettings())
    }
    // Restarts whenever actuatorViewResult changes, so each new result is handled once. Failure
    // and Processing only log and leave the settings already shown unchanged.
    LaunchedEffect(key1 = actuatorViewResult) {
        when (actuatorViewResult) {
            is ViewModelResult.Failure -> {
                logger.error("view model fail ${actuatorViewResult.error}")
            }
            is ViewModelResult.Processing -> {
                logger.debug("Processing")
            }
            is ViewModelResult.Success -> {
                val actuatorViewState = actuatorViewResult.value
                when (actuatorViewState) {
                    is WAActuatorSettingsViewModel.ViewState.ActuatorSettingsData -> {
                        // Replaces the whole object so the State sees a new value and the fields
                        // below recompose.
                        settings.value = actuatorViewState.actuatorSettings
                    }
                    WAActuatorSettingsViewModel.ViewState.HasShownWebPage -> {
                        logger.info("has showed web page")
                    }
                    is WAActuatorSettingsViewModel.ViewState.WebPageIntent -> {
                        // Side effect inside the effect: the Intent reaches the host through the
                        // screen's wrapper, which also calls hasShownWebpage.
                        onWebPageIntent(
                            actuatorViewState.intent,
                        )
                    }
                }
            }
        }
    }
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top
    ) {
        PelneTroSectionHeader(stringResource(id = R.string.wa_settings_device_name))
        // Read-only: the name is not typed here. The pencil action passes the current name to the
        // rename route instead. onValueChange writes into the existing settings object, not
        // settings.value, so the State does not register a change from it.
        PelneTroInputField(
            modifier = Modifier.padding(
                horizontal = MainTheme.dimens.spacing16,
            ),
            value = settings.value.actuatorName,
            onValueChange = {
                settings.value.actuatorName = it
            },
            readOnly = true,
            trailingIcon = com.pelnetro.design.theme.Icons.PENCIL,
            trailingAction = {
                onDeviceName(settings.value.actuatorName)
            },
        label = null
)
        PelneTroVerticalSpacer28()
        PelneTroSectionHeader(stringResource(id = R.string.universal_utilities))
        PelneTroCompactItem(
            title = stringResource(id = R.string.wa_settings_network_settings),
            onClick = onNetworkSettings
        )
        // Passes the name at tap time. Before settings load, this is the default object's name.
        PelneTroCompactItem(
            title = stringResource(id = R.string.wa_settings_reset_device),
            onClick = {
                onResetDevice.invoke(settings.value.actuatorName)
            }
        )
        PelneTroVerticalSpacer28()
        PelneTroSectionHeader(stringResource(id = R.string.universal_device_information))
        // Fixed text: the device type is always shown as an actuator, whatever the settings hold.
        PelneTroCompactItem(
            title = stringResource(id = R.string.wa_settings_device_type),
            subtitle = stringResource(id = R.string.wa_settings_actuator)
        )
        PelneTroCompactItem(
            title = stringResource(id = R.string.universal_serial_number),
            subtitle = settings.value.serialNumber
        )
        // No subtitle here; the version is only shown on the route that onFirmwareVersion opens.
        PelneTroCompactItem(
            title = stringResource(id = R.string.universal_firmware_version),
            onClick = onFirmwareVersion
        )
        PelneTroCompactItem(
            title = stringResource(id = R.string.wa_settings_model_id),
            subtitle = settings.value.moduleId
        )
        PelneTroCompactItem(
            title = stringResource(id = R.string.wa_settings_product_id),
            subtitle = settings.value.productId
        )
        // When either the location or its name is null, the no-location text is shown. The click
        // still sends both values as they are, possibly null, and the screen's handler decides the
        // route from the id alone.
        PelneTroListItem(
            title = stringResource(id = R.string.universal_device_location),
            subtitle = settings.value.location?.locationName
                ?: stringResource(id = R.string.no_location_assigned),
            onClick = {
                onLocationClick.invoke(
                    settings.value.location?.locationId,
                    settings.value.location?.locationName,
                )
            }
        )
        PelneTroVerticalSpacer28()
        PelneTroCompactItem(
            title = stringResource(id = R.string.universal_installation_guide),
            onClick = onInstallationGuide
        )
        // Same action shape as the installation guide: the troubleshooting page only opens when
        // the view model publishes a WebPageIntent.
        PelneTroCompactItem(
            title = stringResource(id = R.string.universal_troubleshoot),
            trailingIconRes = com.pelnetro.design.theme.Icons.SQUARE_ARROW_UP.resId,
            onClick = onTroubleshoot
        )
        // Bottom spacer so the last item can scroll clear of the screen edge.
        PelneTroVerticalSpacer96()
    }
}
