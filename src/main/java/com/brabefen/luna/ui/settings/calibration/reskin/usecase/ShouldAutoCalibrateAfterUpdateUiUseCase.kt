/*
 * Maps a calibration step to a yes/no flag that is true for exactly two steps and false for all
 * others.
 */
package com.brabefen.luna.ui.settings.calibration.reskin.usecase

import com.brabefen.luna.model.calibration.calibrationstep.CalibrationStep
import javax.inject.Inject

class ShouldAutoCalibrateAfterUpdateUiUseCase @Inject constructor() {
    /**
     * The else branch makes any unlisted or newly added step default to false.
     */
    operator fun invoke(step: CalibrationStep): Boolean = when (step) {
        CalibrationStep.LockCalibrationSuccess,
        CalibrationStep.AutoMagnetomerCalibration -> true
        else -> false
    }
}
