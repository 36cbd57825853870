package com.brabefen.luna.model.calibration.calibrationstep

/**
 * Calibration Steps for the Start Calibration State
 * @see CalibrationStep for details on [doorSense]
 */
sealed class MultiTurnCalibrationStep(doorSense: Boolean) : CalibrationStep(doorSense) {

    /**
     * Describes a step to move the flip-up handle to the open position for Multi-Turn Calibration.
     * @see CalibrationStep for details on [doorSense]
     */
    class FlipupHandle(doorSense: Boolean = false) : MultiTurnCalibrationStep(doorSense)

    /**
     * Describes a step to set the unlatched angle for Multi-Turn Calibration.
     */
    object SetUnlatchedAngle : MultiTurnCalibrationStep(false)

    /**
     * Describes a step to turn clockwise to the maximum value for Multi-Turn Calibration.
     */
    object TurnClockWiseMax : MultiTurnCalibrationStep(false)

    /**
     * Describes a step to turn counter-clockwise to the maximum value for Multi-Turn Calibration.
     */
    object TurnCounterClockwiseMax : MultiTurnCalibrationStep(false)

    /**
     * Describes a Multi-Turn on Rail Calibration step for calibrating to the zero reference angle.
     */
    object ResetZeroReferenceAngle : MultiTurnCalibrationStep(false)

}
