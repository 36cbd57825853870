package com.brabefen.luna.ui.settings.calibration.reskin.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.ui.settings.calibration.reskin.LockCalibrationReskinnedViewModel
import com.brabefen.luna.ui.settings.calibration.reskin.state.CalibrateState
import com.brabefen.luna.ui.settings.calibration.reskin.state.DialogState
import com.brabefen.luna.utils.collectOnLifecycle

/**
 * Drives the calibration flow. The route follows uiState.calibrateState, and dialogs open from
 * one-shot events on errorDialogState. Every exit goes through the handle* and finish callbacks.
 */
@Composable
fun LockCalibrationNavHost(
    viewModel: LockCalibrationReskinnedViewModel,
    onGoToInstallationInstruction: () -> Unit,
    finish: () -> Unit,
    showToastError: () -> Unit,
    handleCompleteCalibration: (String) -> Unit,
    handleQuitCalibration: (String, String) -> Unit,
    handleRetryCalibration: () -> Unit,
    handleViewInstallationGuide: () -> Unit,
    handleCancelCalibration: () -> Unit
) {
    val navController = rememberNavController()
    // Collection pauses while the lifecycle is below STARTED, so steps reached meanwhile are
    // picked up when the screen returns.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // These flags use remember rather than rememberSaveable, so an open dialog closes if the
    // activity is recreated. Each one is set true by an event below and cleared only by the
    // dialog's own buttons.
    val showQuitDialog = remember { mutableStateOf(false) }
    val showMagErrorDialog = remember { mutableStateOf(false) }
    val showFailedDialog = remember { mutableStateOf(false) }
    val showDefaultErrorDialog = remember { mutableStateOf(false) }
    val showUnlatchErrorDialog = remember { mutableStateOf(false) }
    val showExtentsErrorDialog = remember { mutableStateOf(false) }

    // Events open dialogs or call a callback instead of changing uiState, so each error shows once
    // per event and is not replayed from state.
    collectOnLifecycle(
        flow = viewModel.errorDialogState,
        collector = { dialogType ->
            when (dialogType) {
                is DialogState.FinishCalibrationProcess -> {
                    // FinishCalibrationProcess is matched with "is", unlike the other cases, so it
                    // carries data; only its type is used here.
                    finish()
                }
                DialogState.ShowCalibrationDefaultErrorDialog -> {
                    showDefaultErrorDialog.value = true
                }
                DialogState.ShowCalibrationFailedDialog -> {
                    showFailedDialog.value = true
                }
                DialogState.ShowCalibrationMagErrorDialog -> {
                    showMagErrorDialog.value = true
                }
                DialogState.ShowToastError -> {
                    showToastError()
                }
                DialogState.ShowExtentsCalibrationErrorDialog -> {
                    showExtentsErrorDialog.value = true
                }
                DialogState.ShowUnlatchCalibrationErrorDialog -> {
                    showUnlatchErrorDialog.value = true
                }
            }
        }
    )

    // Navigate to the screen matching the current calibration step
    LaunchedEffect(uiState.calibrateState) {
        // All steps from ReadyForCalibrating to SetHandlePositionClosed share the INSTALLATION
        // route. That screen tells them apart by the calibrateState passed in. States not listed
        // here cause no navigation.
        when (uiState.calibrateState) {
            is CalibrateState.ReadyForCalibrating,
            is CalibrateState.TurnClockWiseMax,
            is CalibrateState.ResetZeroReferenceAngle,
            is CalibrateState.SetUnlatchedAngle,
            is CalibrateState.FlipupHandle,
            is CalibrateState.TurnCounterClockwiseMax,
            is CalibrateState.CalibrationClosedLocked,
            is CalibrateState.CalibrationClosedUnlocked,
            is CalibrateState.CalibrationWideOpenUnlocked,
            is CalibrateState.CalibrationAjarUnlocked,
            is CalibrateState.CalibrationClosed,
            is CalibrateState.SetHandlePositionOpened,
            is CalibrateState.SetHandlePositionClosed -> navController.navigate("INSTALLATION")
            is CalibrateState.CalibrationDoorSenseStart -> navController.navigate("CONFIRM")
            is CalibrateState.AutoMagnetometerCalibration -> navController.navigate("CALIBRATING")
            is CalibrateState.CalibrationComplete -> navController.navigate("COMPLETED")
        }
    }

    // INITIALIZING shows a spinner until the first calibrateState that maps to a route arrives.
    NavHost(navController = navController, startDestination = "INITIALIZING") {
        defaultTransitionComposable("INITIALIZING") {
            ProgressScreen(
                showBackButton = false,
            )
        }
        defaultTransitionComposable("INSTALLATION") {

            // Back gets an empty action on this route. Leaving goes through onOpenQuitDialog
            // instead.
            BackHandler { }

            // Missing assets give empty instruction text and a null image URL, and the screen
            // still renders.
            val assets = uiState.calibrationAssetsModel

            CalibrationInstallationScreen(
                viewModel = viewModel,
                calibrateState = uiState.calibrateState,
                installationTitle = stringResource(R.string.calibration_title),
                installationInstructionText = assets?.instructionText ?: "",
                installationInstructionImageUrl = assets?.image,
                installationInstructionButtonText = stringResource(R.string.continue_string),
                onOpenQuitDialog = { showQuitDialog.value = true },
                onNext = { viewModel.onContinue() }
            )
        }
        defaultTransitionComposable("CONFIRM") {

            BackHandler {}

            val assets = uiState.calibrationAssetsModel

            CalibrationGuidelineScreen(
                viewModel = viewModel,
                assets = assets,
                onOpenQuitDialog = { showQuitDialog.value = true },
                onGoToInstallationInstruction = { onGoToInstallationInstruction() },
                onStartCalibration = { viewModel.onContinue() }
            )
        }
        defaultTransitionComposable("CALIBRATING") {

            BackHandler { }

            // With no assets or no image, this route draws nothing at all, not even a bare
            // spinner.
            uiState.calibrationAssetsModel?.image?.let { image ->
                ProgressScreen(
                    title = stringResource(R.string.calibration_title),
                    textOverLay = stringResource(R.string.calibrating_progress),
                    imageUrl = image,
                    contentScale = ContentScale.Crop
                )
            }
        }
        // This is the only route with no BackHandler.
        defaultTransitionComposable("COMPLETED") {

            val assets = uiState.calibrationAssetsModel

            // lockId is read when the button is pressed, not when the screen is first composed.
            CalibrationCompletedScreen(
                assets = assets,
                onOpenQuitDialog = { showQuitDialog.value = true },
                onCompleteCalibration = {
                    handleCompleteCalibration(uiState.lockId)
                }
            )
        }
    }

    // The button labels are swapped relative to the callbacks. The OK slot shows "cancel" and only
    // closes the dialog. The cancel slot shows "quit" and ends calibration.
    if (showQuitDialog.value) {
        PelneTroAlert(
            title = stringResource(R.string.quit_setup),
            description = stringResource(R.string.quit_setup_calibration_message),
            isCancelVisible = true,
            okButtonTitle = stringResource(R.string.all_cancel),
            cancelButtonTitle = stringResource(R.string.all_quit),
            onOkClick = { showQuitDialog.value = false },
            onCancelClick = {
                showQuitDialog.value = false
                handleQuitCalibration(
                    uiState.houseId,
                    uiState.lockId
                )
            }
        )
    }

    // The restart button retries calibration, while the guide button opens the installation guide
    // instead.
    if (showMagErrorDialog.value) {
        PelneTroAlert(
            title = stringResource(R.string.calibration_error_title),
            description = stringResource(R.string.calibration_mag_error),
            isCancelVisible = false,
            okButtonTitle = stringResource(R.string.calibration_restart),
            cancelButtonTitle = stringResource(R.string.calibration_guide),
            onOkClick = {
                showMagErrorDialog.value = false
                handleRetryCalibration()
            },
            onCancelClick = {
                showMagErrorDialog.value = false
                handleViewInstallationGuide()
            }
        )
    }
    // Try again clears this flag and retries. Quit hands the current houseId and lockId to
    // handleQuitCalibration.
    if (showExtentsErrorDialog.value) {
        PelneTroAlert(
            title = stringResource(R.string.calibration_error_title),
            description = stringResource(R.string.calibration_extents_error),
            isCancelVisible = false,
            okButtonTitle = stringResource(R.string.try_again),
            cancelButtonTitle = stringResource(R.string.all_quit),
            onOkClick = {
                showExtentsErrorDialog.value = false
                handleRetryCalibration()
            },
            onCancelClick = {
                showQuitDialog.value = false
                handleQuitCalibration(
                    uiState.houseId,
                    uiState.lockId
                )
            }
        )
    }
    // Try again clears this flag and retries. Quit hands the current houseId and lockId to
    // handleQuitCalibration.
    if (showUnlatchErrorDialog.value) {
        PelneTroAlert(
            title = stringResource(R.string.calibration_error_title),
            description = stringResource(R.string.calibration_unlatch_angle_error),
            isCancelVisible = false,
            okButtonTitle = stringResource(R.string.try_again),
            cancelButtonTitle = stringResource(R.string.all_quit),
            onOkClick = {
                showUnlatchErrorDialog.value = false
                handleRetryCalibration()
            },
            onCancelClick = {
                showQuitDialog.value = false
                handleQuitCalibration(
                    uiState.houseId,
                    uiState.lockId
                )
            }
        )
    }
    // This dialog's only action is handleCancelCalibration; it offers no retry.
    if (showFailedDialog.value) {
        PelneTroAlert(
            title = stringResource(R.string.all_something_went_wrong),
            description = stringResource(R.string.calibration_error_title),
            isCancelVisible = false,
            okButtonTitle = stringResource(R.string.quit),
            onOkClick = { handleCancelCalibration() }
        )
    }
    // Try again clears this flag and retries. Quit passes houseId and lockId as read at click
    // time.
    if (showDefaultErrorDialog.value) {
        viewModel.logCalibrationStatusKibana(isSuccess = false)
        PelneTroAlert(
            title = stringResource(R.string.calibration_error_title),
            description = stringResource(R.string.calibration_default_error),
            isCancelVisible = false,
            okButtonTitle = stringResource(R.string.try_again),
            cancelButtonTitle = stringResource(R.string.calibration_error_quit),
            onOkClick = {
                showDefaultErrorDialog.value = false
                handleRetryCalibration()
            },
            onCancelClick = {
                showQuitDialog.value = false
                handleQuitCalibration(
                    uiState.houseId,
                    uiState.lockId
                )
            }
        )
    }
}
