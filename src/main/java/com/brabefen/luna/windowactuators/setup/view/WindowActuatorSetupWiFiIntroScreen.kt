package com.brabefen.luna.windowactuators.setup.view

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.ui.common.universal.setup.WiFiSetupIntroScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupHubViewModel
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Logger shared by the screen and handleViewState; the name string tags every message logged here.
 */
private val logger: Logger = LoggerFactory.getLogger("WindowActuatorSetupWiFiIntroScreen")

@Composable
fun WindowActuatorSetupWiFiIntroScreen(
    model: WindowActuatorSetupHubViewModel = viewModel(),
    controller: NavController = rememberNavController(),
    onAction: () -> Unit = {},
    onOpenPermissionSettings: () -> Unit = {}
) {

    val viewState = model.viewState.collectAsState()
    // Drives the location dialog of WiFiSetupIntroScreen; set true by a NeedRequestPermission
    // state and changed by the dialog through onLocationDialogResult.
    val isPermissionDialogVisible = remember { mutableStateOf(false) }

    val requestPermissionLauncher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            // The launcher hands the map of permission name to granted flag straight to the model,
            // which decides the next state.
            model.registerForActivityResult(it)
        }

    // Asks for every permission in the model's PERMISSIONS array at once; wired to the dialog's
    // continue button.
    val scannerPermission: () -> Unit = {
        requestPermissionLauncher.launch(WindowActuatorSetupHubViewModel.PERMISSIONS)
    }

    // Back press pops the back stack (handler is disabled)
    BackHandler(enabled = false) {
        controller.popBackStack()
    }

    // Keyed on Unit, so the check runs once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        model.checkPermissions()
    }

    // Re-runs only when the collected value changes by equality, so publishing an equal state
    // again does not repeat navigation or reopen the dialog.
    LaunchedEffect(viewState.value) {
        when (val result = viewState.value) {
            is ViewModelResult.Success -> {
                handleViewState(model, controller, onOpenPermissionSettings, isPermissionDialogVisible, result.value)
            }
            is ViewModelResult.Failure -> logger.error("view model fail ${result.error}")
            is ViewModelResult.Processing -> logger.debug("Processing")
        }
    }

    // Buttons only call into the model; navigation happens later, when the model publishes a state
    // that handleViewState acts on.
    WiFiSetupIntroScreen(
        showLocationDialog = isPermissionDialogVisible.value,
        onLocationDialogResult = { isPermissionDialogVisible.value = it },
        onQuit = onAction,
        onLocationContinue = scannerPermission,
        onContinue = { model.checkPermissionAndNextScreen() },
        onBack = { controller.popBackStack() },
        onEnterManually = { model.checkPermissionAndManual() }
    )

    // Clean on leave screen
    DisposableEffect(Unit) {
        onDispose {
            logger.warn("WindowActuatorSetupWiFiIntroScreen leave composition")
            // Runs whenever the screen leaves composition, including after navigating to either
            // route below, so the model's state is reset for the next visit.
            model.reset()
        }
    }
}

/**
 *  Handle in different viewState
 */
private fun handleViewState(
    viewModel: WindowActuatorSetupHubViewModel,
    navController: NavController,
    onOpenPermissionSettings: () -> Unit,
    isPermissionDialogVisible: MutableState<Boolean>,
    viewState: WindowActuatorSetupHubViewModel.ViewState
) {
    // Maps a successful state to one UI action; any other state is only logged.
    when (viewState) {
        is WindowActuatorSetupHubViewModel.ViewState.NeedRequestPermission -> isPermissionDialogVisible.value = true
        // can run discovery, go to next screen
        is WindowActuatorSetupHubViewModel.ViewState.HasPermission -> {
            // The manual flag is set before navigate, so it already holds false when the list
            // route is pushed.
            viewModel.setIsManualSetup(false)
            navController.navigate("WIFI_LIST")
        }
        // already has a permission, switch to manual screen
        is WindowActuatorSetupHubViewModel.ViewState.HasPermissionManual -> {
            // Same order as above, with the flag true for the name-entry route.
            viewModel.setIsManualSetup(true)
            navController.navigate("WIFI_NAME")
        }
        // Direct to settings
        is WindowActuatorSetupHubViewModel.ViewState.OpenPermissionSetting -> onOpenPermissionSettings()
        else -> logger.debug("Types that do not need to be processed")
    }
}

@Composable
@Preview
fun WindowActuatorSetupWiFiIntroScreenPreview() {
    // Relies on the default parameters, so the preview builds its own view model and nav
    // controller.
    WindowActuatorSetupWiFiIntroScreen()
}
