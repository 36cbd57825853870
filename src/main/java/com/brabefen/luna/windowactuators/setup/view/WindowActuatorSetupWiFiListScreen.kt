/*
 * Runs the Wi-Fi network picker step of window actuator setup. It starts a network scan once on
 * entry, watches the view model's state flow and turns each successful state into local UI state
 * or a navigation. Scanned names and the permission flag sit in remembered state that feeds the
 * shared list screen. Tapping a network opens password entry, while skip asks the view model to
 * check permissions, and its answer comes back through the same state flow.
 */
package com.brabefen.luna.windowactuators.setup.view

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.universal.setup.WiFiSetupListScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupHubViewModel
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@Composable
fun WindowActuatorSetupWiFiListScreen(
    model: WindowActuatorSetupHubViewModel = viewModel(),
    controller: NavController = rememberNavController(),
    onPrimaryAction: () -> Unit = {},
    onOpenPermissionSettings: () -> Unit = {},
) {
    val viewState = model.viewState.collectAsState()
    // Set to true when the view model reports NeedRequestPermission, and also writable by the list
    // through onFlagChanged; it drives the list's isEnabled.
    val permissionRequested = remember { mutableStateOf(false) }
    val networkList = remember { mutableStateOf(listOf<String>()) }
    // Permission results are handed to the view model rather than handled here, so any outcome
    // reaches this screen only as a new view state.
    val permissionLauncher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
        ) { permissions ->
            model.registerForActivityResult(permissions)
        }
    // Keyed on Unit, so the scan starts once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        model.startScanNetworkInfo()
    }
    // The handler body is empty, so a back press it receives does nothing on this screen.
    BackHandler {
    }
    // Restarts only when the state value changes, so an equal state emitted again does not repeat
    // a navigation or settings call.
    LaunchedEffect(viewState.value) {
        when (val result = viewState.value) {
            is ViewModelResult.Processing -> {
                logger.debug("Processing")
            }
            is ViewModelResult.Success -> {
                handleViewState(
                    model,
                    controller,
                    onOpenPermissionSettings,
                    networkList,
                    permissionRequested,
                    result.value,
                )
            }
            is ViewModelResult.Failure -> {
                logger.error("view model fail ${result.error}")
            }
        }
    }
    return WiFiSetupListScreen(
        networkList = networkList.value,
        isEnabled = permissionRequested.value,
        onFlagChanged = { permissionRequested.value = it },
        onRetry = {
            permissionLauncher.launch(WindowActuatorSetupHubViewModel.PERMISSIONS)
        },
        onNext = onPrimaryAction,
        onNetworkClick = {
            // URL-encoded for the password route's URLDecoder, then Uri-encoded for the
            // navigation's own decoding.
            controller.navigate(
                "INPUT_PASSWORD/${
                    Uri.encode(URLEncoder.encode(
                        it,
                        StandardCharsets.UTF_8.name(),
                    ))
                }",
            )
        },
        onSkip = {
            model.checkPermissionAndManual()
        },
    )
}

private val logger: Logger = LoggerFactory.getLogger("WindowActuatorSetupWiFiListScreen")

/**
 * Maps one successful view state to its effect. Only four state types act; any other type is
 * logged and ignored.
 */
private fun handleViewState(
    model: WindowActuatorSetupHubViewModel,
    controller: NavController,
    onOpenPermissionSettings: () -> Unit,
    networkList: MutableState<List<String>>,
    permissionRequested: MutableState<Boolean>,
    vs: WindowActuatorSetupHubViewModel.ViewState,
) {
    when (vs) {
        is WindowActuatorSetupHubViewModel.ViewState.AvailableNetworkList -> {
            networkList.value = vs.list
        }
        is WindowActuatorSetupHubViewModel.ViewState.NeedRequestPermission -> {
            permissionRequested.value = true
        }
        is WindowActuatorSetupHubViewModel.ViewState.HasPermissionManual -> {
            // The manual flag is set before navigating, so the WIFI_NAME step already sees manual
            // setup when it opens.
            model.setIsManualSetup(true)
            controller.navigate(
                "WIFI_NAME",
            )
        }
        is WindowActuatorSetupHubViewModel.ViewState.OpenPermissionSetting -> {
            onOpenPermissionSettings()
        }
        else -> {
            logger.debug("Types that do not need to be processed")
        }
    }
}

/**
 * Uses the default view model and a fresh nav controller, so navigation in the preview leads
 * nowhere.
 */
@Composable
@Preview
fun WindowActuatorSetupWiFiListScreenPreview() {
    WindowActuatorSetupWiFiListScreen()
}
