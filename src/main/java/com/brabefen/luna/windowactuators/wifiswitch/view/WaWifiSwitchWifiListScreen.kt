/*
 * Shows a scanned Wi-Fi list that the user picks a new network from, driven by the view model's
 * state flow. A scan starts once on entry, and each new view state is then mapped to screen
 * actions: a network list fills the list, a permission state raises the permission flag or opens
 * settings, and manual permission goes to the name-entry route. Permission results from the system
 * dialog go back to the view model, which emits the next state.
 */
package com.brabefen.luna.windowactuators.wifiswitch.view

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.universal.setup.WiFiSetupListScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.wifiswitch.viewmodel.WaWifiSwitchViewModel
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger("WaWifiSwitchWifiListScreen")

/**
 * User can select Wifi they want to change in scanning wifi list
 */
@Composable
fun WaWifiSwitchWifiListScreen(
    model: WaWifiSwitchViewModel = viewModel(),
    controller: NavController = rememberNavController(),
    onDone: () -> Unit = {},
    onOpenPermissionSetting: () -> Unit = {},
) {
    val viewState = model.getViewState().collectAsState()
    // Set to true only on NeedRequestPermission, and passed to the list screen as isEnabled; the
    // list screen can clear it through onFlagChanged.
    var showPermissionRequest by remember { mutableStateOf(false) }
    var networkList by remember { mutableStateOf<List<String>>(emptyList()) }

    // Retry launches this with the view model's permission set, and the granted map is handed back
    // to the view model.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        model.registerForActivityResult(permissions)
    }
    // Keyed on Unit, so the scan starts once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        model.startScanNetworkInfo()
    }

    // The empty handler consumes system back presses so the user stays on this screen.
    BackHandler {}

    val processModelJobResult = viewState.value
    // Keyed on the collected value, so this effect restarts whenever the view model publishes a
    // different state.
    LaunchedEffect(processModelJobResult) {
        when (val result = viewState.value) {
            is ViewModelResult.Processing -> {
                logger.debug("Processing")
            }
            is ViewModelResult.Success -> {
                result.value.let {
                    when (it) {
                        is WaWifiSwitchViewModel.ViewState.AvailableNetworkList -> {
                            networkList = it.list
                        }
                        is WaWifiSwitchViewModel.ViewState.NeedRequestPermission -> {
                            showPermissionRequest = true
                        }
                        is WaWifiSwitchViewModel.ViewState.HasPermissionManual -> {
                            controller.navigate("WIFI_NAME")
                        }
                        is WaWifiSwitchViewModel.ViewState.OpenPermissionSetting -> {
                            onOpenPermissionSetting()
                        }
                        else -> logger.debug("Types that do not need to be processed")
                    }
                }
            }
            is ViewModelResult.Failure -> {
                logger.error("view model fail ${result.error}")
            }
        }
    }

    // On a network pick, the SSID is encoded twice before it goes into the route, for example "My
    // Wifi&1" becomes "My+Wifi%261" and then "My%2BWifi%25261". Skip asks the view model to check
    // permission and move on, while Next calls the caller's onDone.
    WiFiSetupListScreen(
        title = stringResource(com.brabefen.luna.R.string.all_change_network),
        networkList = networkList,
        isEnabled = showPermissionRequest,
        onFlagChanged = { showPermissionRequest = it },
        onRetry = {
            permissionLauncher.launch(WaWifiSwitchViewModel.PERMISSIONS)
        },
        onNetworkClick = { ssid ->
            // URL-encoded for the password route's URLDecoder, then Uri-encoded for the
            // navigation's own decoding.
            val encodeSsid = Uri.encode(URLEncoder.encode(ssid, StandardCharsets.UTF_8.name()))
            controller.navigate("INPUT_PASSWORD/$encodeSsid")
        },
        onSkip = {
            model.checkPermissionAndNextScreen(true)
        },
        onNext = onDone
    )
}

/**
 * Renders with every default, so it builds its own view model and a new navigation controller.
 */
@Composable
@Preview
fun WaWifiSwitchWifiListScreenPreview() {
    WaWifiSwitchWifiListScreen()
}
