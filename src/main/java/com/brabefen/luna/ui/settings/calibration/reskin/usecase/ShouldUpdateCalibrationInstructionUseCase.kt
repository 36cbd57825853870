/*
 * Decides whether a calibration step needs an instruction, as a stateless check that holds no data
 * between calls.
 */
package com.brabefen.luna.ui.settings.calibration.reskin.usecase

import com.brabefen.luna.model.calibration.calibrationstep.CalibrationStep
import com.brabefen.luna.model.calibration.calibrationstep.MultiTurnCalibrationStep
import javax.inject.Inject

/**
 * this use case will define the condition when a calibration instruction is required for the current calibration step
 */
class ShouldUpdateCalibrationInstructionUseCase @Inject constructor() {
    /**
     * The two is branches match any instance of those step types, and the other entries match
     * single objects. The check covers both the CalibrationStep and MultiTurnCalibrationStep
     * families, and any step not listed, including new ones, falls to false.
     */
    operator fun invoke(step: CalibrationStep): Boolean = when (step) {
        is CalibrationStep.PromptForDoorSense,
        CalibrationStep.ManualLock,
        CalibrationStep.ManualUnlock,
        CalibrationStep.MagnetometerDoorWideOpen,
        CalibrationStep.MagnetometerDoorAjar,
        CalibrationStep.MagnetometerDoorClosed,
        CalibrationStep.SetHandlePositionOpened,
        CalibrationStep.SetHandlePositionClosed,
        CalibrationStep.LockCalibrationSuccess,
        CalibrationStep.AutoMagnetomerCalibration,
        is MultiTurnCalibrationStep.FlipupHandle,
        MultiTurnCalibrationStep.TurnClockWiseMax,
        MultiTurnCalibrationStep.TurnCounterClockwiseMax,
        MultiTurnCalibrationStep.SetUnlatchedAngle -> true
        else -> false
    }
}
