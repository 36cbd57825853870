/*
 * Renders the firmware update screen only once the camera view result has succeeded with a
 * non-null state. It reads a Boolean route argument saying whether an update is available and
 * collects the view model's firmware progress. It passes these values to CameraSubFirmwareUpdate,
 * together with callback objects that each forward one action to the same view model.
 */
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
internal fun FirmwareUpdateContent(
    viewModel: CameraSettingsViewModel,
    cameraViewResult: State<ViewModelResult<CameraSettingsViewModel.CameraViewState?>>,
    labelState: State<String?>,
    navController: NavHostController,
    scope: AnimatedVisibilityScope,
    backStackEntry: NavBackStackEntry
) {
    // A missing arguments bundle gives false, and Bundle.getBoolean also returns false when the
    // key is absent.
    val subFirmwareUpdateArgs = backStackEntry.arguments?.getBoolean(
        "SUB_FIRMWARE_UPDATE_ARG"
    ) ?: false

    val firmwareState = viewModel.firmwareState.collectAsState()

    val viewState = when (val result = cameraViewResult.value) {
        is ViewModelResult.Success<CameraSettingsViewModel.CameraViewState?> -> result.value
        else -> null
    }

    // Loading, error or a null success value ends the composition here, so nothing is drawn.
    viewState ?:return

    val camera: Doorbell = viewState.camera
    val label: String? = labelState.value
    val firmwareProgress = firmwareState.value
    // A null autoUpdates setting is shown as enabled.
    val autoUpdates = viewState.settings.device.autoUpdates ?: true

    CameraSubFirmwareUpdate(
        onNavigateBack = ClearFirmwareAndRefresh(viewModel, navController),
        camera = camera,
        productImageUrl = label ?: "",
        updateAvailable = subFirmwareUpdateArgs,
        firmwareState = firmwareProgress,
        autoUpdate =  autoUpdates,
        onSetAutoOTAUpdates = AutoUpdateToggle(viewModel),
        onStartFirmwareUpdate = StartOtaUpdate(viewModel, viewState),
        onResetState = ResetStateReference(viewModel)
    )
}
