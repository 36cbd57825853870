/*
 * Maps each calibration step reported by the lock to the screen the reskinned flow should show. It
 * writes the matching CalibrateState, plus the asset model picked from
 * CalibrationTypeResourcesModel, into a MutableStateFlow<UIState> owned by the caller. Only those
 * two fields change. Steps with no screen of their own leave the flow untouched, so the previous
 * screen stays up.
 */
package com.brabefen.luna.ui.settings.calibration.reskin.screens

import com.brabefen.luna.model.calibration.calibrationModels.CalibrationTypeResourcesModel
import com.brabefen.luna.model.calibration.calibrationstep.CalibrationStep
import com.brabefen.luna.model.calibration.calibrationstep.MultiTurnCalibrationStep
import com.brabefen.luna.ui.settings.calibration.reskin.state.CalibrateState
import com.brabefen.luna.ui.settings.calibration.reskin.state.UIState

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Holds no state; everything it needs comes in as parameters.
 */
object CalibrationUiHelper {

    /**
     * Each branch goes through update, which swaps the value atomically and reruns its lambda if
     * another writer changed the flow in between, so concurrent edits to other UIState fields are
     * not lost.
     */
    fun updateNextCalibrationUIStep(
        step: CalibrationStep,
        uiState: MutableStateFlow<UIState>,
        calibrationResourceModel: CalibrationTypeResourcesModel
    ) {
        // The first matching branch wins; `is` branches test a step's type, while bare names match
        // single values by equality.
        when (step) {
            is CalibrationStep.PromptForDoorSense ->
                uiState.update {
                    // For example, PromptForDoorSense sets CalibrationDoorSenseStart and the
                    // calibrationDoorsenseStart assets, replacing whatever assets the previous
                    // step showed.
                    it.copy(
                        calibrateState = CalibrateState.CalibrationDoorSenseStart,
                        calibrationAssetsModel = calibrationResourceModel.calibrationDoorsenseStart
                    )
                }
            is MultiTurnCalibrationStep.TurnClockWiseMax ->
                uiState.update {
                    // The multi-turn branches follow the same pattern, each pairing a step type
                    // with a state of the same name.
                    it.copy(
                        calibrateState = CalibrateState.TurnClockWiseMax,
                        calibrationAssetsModel = calibrationResourceModel.calibrationClockwiseMax
                    )
                }
            is MultiTurnCalibrationStep.SetUnlatchedAngle ->
                uiState.update {
                    it.copy(
                        calibrateState = CalibrateState.SetUnlatchedAngle,
                        calibrationAssetsModel = calibrationResourceModel.calibrationUnlatched
                    )
                }
            is MultiTurnCalibrationStep.FlipupHandle ->
                uiState.update {
                    it.copy(
                        calibrateState = CalibrateState.FlipupHandle,
                        calibrationAssetsModel = calibrationResourceModel.calibrationFlipupHandle
                    )
                }
            is MultiTurnCalibrationStep.TurnCounterClockwiseMax -> uiState.update {
                it.copy(
                    calibrateState = CalibrateState.TurnCounterClockwiseMax,
                    calibrationAssetsModel = calibrationResourceModel.calibrationTurnCounterClockwiseMax
                )
            }
            // The manual lock and unlock steps map to the closed-door states, not to states named
            // after the step.
            CalibrationStep.ManualLock ->
                uiState.update {
                    it.copy(
                        calibrateState = CalibrateState.CalibrationClosedLocked,
                        calibrationAssetsModel = calibrationResourceModel.calibrationClosedLocked
                    )
                }
            CalibrationStep.ManualUnlock ->
                uiState.update {
                    it.copy(
                        calibrateState = CalibrateState.CalibrationClosedUnlocked,
                        calibrationAssetsModel = calibrationResourceModel.calibrationClosedUnlocked
                    )
                }
            // The opened and closed handle positions use the calibrationOpenHandle and
            // calibrationCloseHandle assets respectively.
            CalibrationStep.SetHandlePositionOpened ->
                uiState.update {
                    it.copy(
                        calibrateState = CalibrateState.SetHandlePositionOpened,
                        calibrationAssetsModel = calibrationResourceModel.calibrationOpenHandle
                    )
                }
            CalibrationStep.SetHandlePositionClosed ->
                uiState.update {
                    it.copy(
                        calibrateState = CalibrateState.SetHandlePositionClosed,
                        calibrationAssetsModel = calibrationResourceModel.calibrationCloseHandle
                    )
                }
            // The three magnetometer door positions map to the wide-open, ajar and closed states,
            // in that order.
            CalibrationStep.MagnetometerDoorWideOpen ->
                uiState.update {
                    it.copy(
                        calibrateState = CalibrateState.CalibrationWideOpenUnlocked,
                        calibrationAssetsModel = calibrationResourceModel.calibrationWideOpenUnlocked
                    )
                }
            CalibrationStep.MagnetometerDoorAjar ->
                uiState.update {
                    it.copy(
                        calibrateState = CalibrateState.CalibrationAjarUnlocked,
                        calibrationAssetsModel = calibrationResourceModel.calibrationAjarUnlocked
                    )
                }
            CalibrationStep.MagnetometerDoorClosed ->
                uiState.update {
                    it.copy(
                        calibrateState = CalibrateState.CalibrationClosed,
                        calibrationAssetsModel = calibrationResourceModel.calibrationClosed
                    )
                }
            // Shows the calibrationComplete assets, the same ones as LockCalibrationSuccess, but
            // under its own AutoMagnetometerCalibration state, so the two screens can differ only
            // by state.
            CalibrationStep.AutoMagnetomerCalibration ->
                uiState.update {
                    it.copy(
                        calibrateState = CalibrateState.AutoMagnetometerCalibration,
                        calibrationAssetsModel = calibrationResourceModel.calibrationComplete
                    )
                }
            // Sets CalibrationComplete. Any step matched by the listed no-op cases or by else
            // returns without calling update, so the UI keeps the last state set here.
            CalibrationStep.LockCalibrationSuccess -> uiState.update {
                it.copy(
                    calibrateState = CalibrateState.CalibrationComplete,
                    calibrationAssetsModel = calibrationResourceModel.calibrationComplete
                )
            }
            is CalibrationStep.ResetMagnetometer,
            CalibrationStep.TestCalibration, CalibrationStep.CompleteMagnetometerCalibration,
            CalibrationStep.CompleteLockCalibration, CalibrationStep.ResetAutoLock,
            -> {
                // no-op, no UI step with these
            }
            else -> {}
        }
    }
}
