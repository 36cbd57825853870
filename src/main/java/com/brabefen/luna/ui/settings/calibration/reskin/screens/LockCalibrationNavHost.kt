/*
 * Runs a lock calibration flow in Compose by mapping the view model's calibration step to one of
 * four navigation destinations and showing alerts for error events. The calibrateState field of
 * uiState drives navigation through a LaunchedEffect keyed on it. The screens read the same
 * uiState for assets and ids. A separate stream of error events either calls a host callback
 * directly or sets one of six remembered flags, and each flag composes its alert after the
 * NavHost. Finishing, quitting, retrying, completing and cancelling are all passed back to the
 * caller's lambdas, so this composable holds no calibration logic of its own.
 */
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
import com.pelnetro.design.composables.alerts.PelneTroAlert

/**
 * The callbacks let the caller decide what finishing, quitting or retrying means.
 * handleQuitCalibration receives houseId first and lockId second, and handleCompleteCalibration
 * receives only lockId.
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
    // Remembered so the back stack survives recomposition. The LaunchedEffect below and the
    // NavHost share this one controller.
    val navController = rememberNavController()
    // Reading uiState through a delegate makes every block that reads it recompose when the view
    // model emits a new state.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // These flags use plain remember, so their values are lost if the activity is recreated.
    // Several flags can be true at once, and each true flag composes its own alert.
    val showQuitDialog = remember { mutableStateOf(false) }
    val showMagErrorDialog = remember { mutableStateOf(false) }
    val showFailedDialog = remember { mutableStateOf(false) }
    val showDefaultErrorDialog = remember { mutableStateOf(false) }
    val showUnlatchErrorDialog = remember { mutableStateOf(false) }
    val showExtentsErrorDialog = remember { mutableStateOf(false) }

    // The error stream carries one-shot events rather than state, so each event is handled once
    // when it arrives instead of being re-read on recomposition.
    collectOnLifecycle(
        flow = viewModel.errorDialogState,
        collector = { dialogType ->
            when (dialogType) {
                is DialogState.FinishCalibrationProcess -> {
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
                // The toast is handed to the host. No flag changes, so nothing is composed here.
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
        // Thirteen steps share the INSTALLATION destination. Moving from TurnClockWiseMax to
        // ResetZeroReferenceAngle, for example, restarts this effect and calls
        // navigate("INSTALLATION") again. The effect only restarts when the new calibrateState is
        // not equal to the previous one.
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

    // INITIALIZING stays on screen until calibrateState first matches one of the steps above.
    NavHost(navController = navController, startDestination = "INITIALIZING") {
        defaultTransitionComposable("INITIALIZING") {
            // Empty title and message with no back navigation, so this destination shows only
            // progress.
            ProgressScreen(
                title = "",
                progressMessage = "",
                showBackNavigation = false,
            )
        }
        defaultTransitionComposable("INSTALLATION") {

            // An empty handler is registered here, as on CONFIRM and CALIBRATING. COMPLETED
            // registers none.
            BackHandler { }

            // The assets may be null. In that case the description falls back to an empty string
            // and imageUrl is passed as null.
            val assets = uiState.calibrationAssetsModel

            // calibrateState is passed through because one destination serves thirteen different
            // steps.
            CalibrationInstallationScreen(
                viewModel = viewModel,
                calibrateState = uiState.calibrateState,
                title = stringResource(R.string.calibration_title),
                description = assets?.instructionText ?: "",
                imageUrl = assets?.image,
                primaryButtonText = stringResource(R.string.continue_string),
                onCloseIcon = { showQuitDialog.value = true },
                onPrimaryButton = { viewModel.onContinue() }
            )
        }
        defaultTransitionComposable("CONFIRM") {

            BackHandler {}

            val assets = uiState.calibrationAssetsModel

            // Installation instructions are left to the host. Continue returns to the view model
            // just as on INSTALLATION.
            CalibrationGuidelineScreen(
                viewModel = viewModel,
                calibrationAssets = assets,
                onCloseIcon = { showQuitDialog.value = true },
                onDoorSenseInstallationInstructionClicked = { onGoToInstallationInstruction() },
                onContinueClicked = { viewModel.onContinue() }
            )
        }
        defaultTransitionComposable("CALIBRATING") {

            BackHandler { }

            // If the assets or their image are null, this destination draws nothing at all, not
            // even a progress indicator.
            uiState.calibrationAssetsModel?.image?.let { image ->
                ProgressScreen(
                    title = stringResource(R.string.calibration_title),
                    progressMessage = stringResource(R.string.calibrating_progress),
                    imageUrl = image,
                    scale = ContentScale.Crop
                )
            }
        }
        // COMPLETED has no back handler and is the only destination whose continue action leaves
        // through a host callback.
        defaultTransitionComposable("COMPLETED") {

            val assets = uiState.calibrationAssetsModel

            CalibrationCompletedScreen(
                calibrationAssetsModel = assets,
                onQuitClicked = { showQuitDialog.value = true },
                onContinueClicked = {
                    handleCompleteCalibration(uiState.lockId)
                }
            )
        }
    }

    // The alerts are composed after the NavHost, so they appear over whichever destination is
    // current.
    if (showQuitDialog.value) {
        // Cancel only clears the flag. Quit clears the flag first and then passes houseId and
        // lockId, in that order.
        PelneTroAlert(
            title = stringResource(R.string.quit_setup),
            text = stringResource(R.string.quit_setup_calibration_message),
            firstButtonText = stringResource(R.string.all_cancel),
            secondButtonText = stringResource(R.string.all_quit),
            onFirstButtonClick = { showQuitDialog.value = false },
            onSecondButtonClick = {
                showQuitDialog.value = false
                handleQuitCalibration(
                    uiState.houseId,
                    uiState.lockId
                )
            }
        )
    }

    // Restart retries calibration and the guide button opens the installation guide. Both clear
    // the flag first.
    if (showMagErrorDialog.value) {
        PelneTroAlert(
            title = stringResource(R.string.calibration_error_title),
            text = stringResource(R.string.calibration_mag_error),
            firstButtonText = stringResource(R.string.calibration_restart),
            secondButtonText = stringResource(R.string.calibration_guide),
            onFirstButtonClick = {
                showMagErrorDialog.value = false
                handleRetryCalibration()
            },
            onSecondButtonClick = {
                showMagErrorDialog.value = false
                handleViewInstallationGuide()
            }
        )
    }
    // Same pattern as the magnetometer alert, except the second button quits and sends houseId and
    // lockId.
    if (showExtentsErrorDialog.value) {
        PelneTroAlert(
            title = stringResource(R.string.calibration_error_title),
            text = stringResource(R.string.calibration_extents_error),
            firstButtonText = stringResource(R.string.try_again),
            secondButtonText = stringResource(R.string.all_quit),
            onFirstButtonClick = {
                showExtentsErrorDialog.value = false
                handleRetryCalibration()
            },
            onSecondButtonClick = {
                showExtentsErrorDialog.value = false
                handleQuitCalibration(
                    uiState.houseId,
                    uiState.lockId
                )
            }
        )
    }
    // Matches the extents alert except for the message.
    if (showUnlatchErrorDialog.value) {
        PelneTroAlert(
            title = stringResource(R.string.calibration_error_title),
            text = stringResource(R.string.calibration_unlatch_angle_error),
            firstButtonText = stringResource(R.string.try_again),
            secondButtonText = stringResource(R.string.all_quit),
            onFirstButtonClick = {
                showUnlatchErrorDialog.value = false
                handleRetryCalibration()
            },
            onSecondButtonClick = {
                showUnlatchErrorDialog.value = false
                handleQuitCalibration(
                    uiState.houseId,
                    uiState.lockId
                )
            }
        )
    }
    // This alert has a single button, which calls handleCancelCalibration without resetting
    // showFailedDialog. The alert therefore stays composed for as long as this composable remains.
    if (showFailedDialog.value) {
        PelneTroAlert(
            title = stringResource(R.string.all_something_went_wrong),
            text = stringResource(R.string.calibration_error_title),
            firstButtonText = stringResource(R.string.quit),
            onFirstButtonClick = { handleCancelCalibration() }
        )
    }
    if (showDefaultErrorDialog.value) {
        // Reports a failed status through the view model while the default error alert is shown.
        viewModel.logCalibrationStatusKibana(status = false)
        // Retry and quit both clear the flag before calling the host, just like the extents and
        // unlatch alerts.
        PelneTroAlert(
            title = stringResource(R.string.calibration_error_title),
            text = stringResource(R.string.calibration_default_error),
            firstButtonText = stringResource(R.string.try_again),
            secondButtonText = stringResource(R.string.calibration_error_quit),
            onFirstButtonClick = {
                showDefaultErrorDialog.value = false
                handleRetryCalibration()
            },
            onSecondButtonClick = {
                showDefaultErrorDialog.value = false
                handleQuitCalibration(
                    uiState.houseId,
                    uiState.lockId
                )
            }
        )
    }
}
