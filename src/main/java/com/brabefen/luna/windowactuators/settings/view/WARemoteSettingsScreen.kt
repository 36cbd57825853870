/*
 * Shows the settings page of one window-actuator remote. A view model of its own loads the
 * remote's settings once and also answers the help rows with intents, while the shared device
 * model passed in is only reset when the page leaves. Loaded settings land in a remembered
 * variable that every row reads. Rows that edit something build a route from the remote id and the
 * window-actuator-remote device type and navigate to it.
 */
package com.brabefen.luna.windowactuators.settings.view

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
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.brabefen.luna.R
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.utils.encodeBase64Url
import com.brabefen.luna.utils.navigateUpOrAction
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorRemoteSettings
import com.brabefen.luna.windowactuators.settings.viewmodel.WADeviceSettingsViewModel
import com.brabefen.luna.windowactuators.settings.viewmodel.WARemoteSettingsViewModel
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.composables.PelneTroVerticalSpacer96
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Settings of the window actuator remote [remoteId] of system [systemId]: name, location, reset,
 * device information and the help pages. Rows open the activity's other routes for the remote.
 */
@Composable
fun WARemoteSettingsScreen(
    model: WADeviceSettingsViewModel,
    controller: NavController,
    systemId: String,
    remoteId: String,
    onBack: () -> Unit,
    onWebPageIntent: (Intent) -> Unit,
) {
    // hiltViewModel() takes the model from the current ViewModel store owner, so it lives as long
    // as that owner rather than this composition.
    val remoteSettingsModel = hiltViewModel<WARemoteSettingsViewModel>()
    val remoteViewResult by remoteSettingsModel.viewState.collectAsState()
    // Null until the first RemoteSettingsData result. Until then, text rows show empty strings or
    // the no-location text, and routes carry an empty name.
    var settings by remember { mutableStateOf<WindowActuatorRemoteSettings?>(null) }
    // The server form of the remote type, inserted as the second path part of each route below.
    val deviceType = AAEDeviceType.toServerString(AAEDeviceType.WINDOW_ACTUATOR_REMOTE)

    // Keyed on Unit, so the settings are requested once when the page enters composition, not on
    // recomposition.
    LaunchedEffect(Unit) {
        remoteSettingsModel.getWindowActuatorRemoteSettings(systemId, remoteId)
    }

    // Keyed on the result, so each new result is handled once. An intent is launched first and
    // then reported to the model through showedWebpage().
    LaunchedEffect(remoteViewResult) {
        val result = remoteViewResult
        if (result is ViewModelResult.Success) {
            when (val state = result.value) {
                is WARemoteSettingsViewModel.ViewState.RemoteSettingsData -> settings = state.remoteSettings
                is WARemoteSettingsViewModel.ViewState.WebPageIntent -> {
                    onWebPageIntent(state.intent)
                    remoteSettingsModel.showedWebpage()
                }
                else -> Unit
            }
        }
    }

    // The shared device model keeps no result of this screen once it leaves.
    DisposableEffect(Unit) {
        onDispose { model.reset() }
    }

    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        stringResource(R.string.wa_remote_settings_screen_title),
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = { navigateUpOrAction(controller) { onBack.invoke() } }
                    )
                }
            ) { innerPadding ->
                val remote = settings
                Column(
                    modifier = Modifier
                        .padding(innerPadding)
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top
                ) {
                    PelneTroSectionHeader(stringResource(R.string.wa_settings_device_name))
                    // For remote r1 the route is
                    // DEVICE_NAME_SETTINGS/r1/<type>?wa_device_name_base64=<name>. Here the name
                    // passes through encodeBase64Url, but the reset row uses Uri.encode, so each
                    // receiving route must undo its matching encoding.
                    PelneTroListItem(
                        title = remote?.remoteName.orEmpty(),
                        onClick = {
                            controller.navigate(
                                "DEVICE_NAME_SETTINGS/$remoteId/$deviceType" +
                                    "?wa_device_name_base64=${remote?.remoteName.orEmpty().encodeBase64Url()}"
                            )
                        }
                    )
                    PelneTroVerticalSpacer28()
                    PelneTroSectionHeader(stringResource(R.string.universal_utilities))
                    // The reset row opens DISCONNECT_DEVICE with the name in wa_device_name.
                    // Uri.encode escapes spaces and reserved characters so they cannot split the
                    // query.
                    PelneTroCompactItem(
                        title = stringResource(R.string.wa_settings_reset_device),
                        onClick = {
                            controller.navigate(
                                "DISCONNECT_DEVICE/$remoteId/$deviceType?wa_device_name=${Uri.encode(remote?.remoteName.orEmpty())}"
                            )
                        }
                    )
                    PelneTroVerticalSpacer28()
                    PelneTroSectionHeader(stringResource(R.string.universal_device_information))
                    PelneTroCompactItem(
                        title = stringResource(R.string.wa_settings_device_type),
                        subtitle = stringResource(R.string.wa_device_name_remote)
                    )
                    // Rows without onClick, like this one and the type row, are display only.
                    PelneTroCompactItem(
                        title = stringResource(R.string.universal_serial_number),
                        subtitle = remote?.serialNumber.orEmpty()
                    )
                    // Opens the firmware route with only the id and type; the version itself is
                    // not read on this page.
                    PelneTroCompactItem(
                        title = stringResource(R.string.universal_firmware_version),
                        onClick = { controller.navigate("FIRMWARE_VERSION/$remoteId/$deviceType") }
                    )
                    // With no location assigned, the location screen opens without preselection.
                    PelneTroListItem(
                        title = stringResource(R.string.universal_device_location),
                        subtitle = remote?.location?.locationName
                            ?: stringResource(R.string.no_location_assigned),
                        onClick = {
                            val location = remote?.location
                            if (location?.locationId.isNullOrBlank()) {
                                // isNullOrBlank treats a missing location, a null id and an id
                                // such as "" or " " alike. The subtitle looks at the name instead,
                                // so a location with a name but a blank id shows its name yet
                                // opens this bare route.
                                controller.navigate("DEVICE_LOCATION/$remoteId/$deviceType")
                            } else {
                                // The id goes into the query as it is, while the name is
                                // Uri-encoded.
                                controller.navigate(
                                    "DEVICE_LOCATION/$remoteId/$deviceType" +
                                        "?wa_location_id=${location?.locationId}&wa_location_name=${Uri.encode(location?.locationName)}"
                                )
                            }
                        }
                    )
                    PelneTroVerticalSpacer28()
                    // Help rows do not navigate. The model answers with a WebPageIntent result,
                    // which the effect above launches through onWebPageIntent.
                    PelneTroCompactItem(
                        title = stringResource(R.string.universal_installation_guide),
                        onClick = { remoteSettingsModel.getInstallationGuideIntent() }
                    )
                    PelneTroCompactItem(
                        title = stringResource(R.string.universal_troubleshoot),
                        trailingIconRes = Icons.SQUARE_ARROW_UP.resId,
                        onClick = { remoteSettingsModel.getTroubleshootingIntent() }
                    )
                    // Leaves empty space after the last row at the end of the scroll.
                    PelneTroVerticalSpacer96()
                }
            }
        }
    }
}
