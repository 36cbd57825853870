package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.utils.viewmodel.ViewModelResult

@Composable
private fun FirmwareUpdateContent(
    viewModel: CameraSettingsViewModel,
    cameraViewResult: State<ViewModelResult<CameraSettingsViewModel.CameraViewState?>>,
    labelState: State<String?>,
    navController: NavHostController,
    scope: AnimatedVisibilityScope,
    backStackEntry: NavBackStackEntry
) {
    // Absent arguments or a missing key give false; this flag becomes otaIsDoorbell below.
    val subFirmwareUpdateArgs = backStackEntry.arguments?.getBoolean(
        "SUB_FIRMWARE_UPDATE_ARG"
    ) ?: false

    val firmwareState = viewModel.firmwareState.collectAsState()

    // Any result other than success maps to null.
    val viewState = when (val result = getCameraViewResult(cameraViewResult)) {
        is ViewModelResult.Success -> result.value
        else -> null
    }

    // Nothing is drawn until a successful, non-null view state arrives.
    viewState ?:return

    val camera: Doorbell = viewState.camera
    val label: String? = getStringState(
        labelState
    )
    val firmwareProgress = firmwareState.value
    // A missing auto update setting counts as enabled.
    val autoUpdates = viewState.settings.device.autoUpdates ?: true

    // Each action object captures this view model, nav controller or view state.
    CameraSubFirmwareUpdate(
        closeAction = ClearFirmwareAndRefresh(viewModel, navController),
        options = camera,
        otaLabel = label,
        otaIsDoorbell = subFirmwareUpdateArgs,
        firmwareProgress = firmwareProgress,
        autoUpdates =  autoUpdates,
        setAutoUpdates = AutoUpdateToggle(viewModel),
        startUpdate = StartOtaUpdate(viewModel, viewState),
        onBackClicked = ResetStateReference(viewModel)
    )
}
