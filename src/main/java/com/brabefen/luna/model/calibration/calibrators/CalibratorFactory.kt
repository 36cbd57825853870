/*
 * Builds a Calibrator for a lock from its capabilities, choosing a MultiTurnCalibrator only when
 * the calibration type is MULTI_TURN and a base Calibrator otherwise, then fills its steps from
 * CalibrationStepFactory before returning it.
 */
package com.brabefen.luna.model.calibration.calibrators

import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.calibration.calibrationstep.CalibrationStepFactory
import com.brabefen.luna.model.capability.Calibration
import com.brabefen.luna.model.capability.LockCapabilities

/**
 * Factory for building a Calibrator for a Lock.
 *
 * @see [CalibrationStepFactory] for building required calibration steps
 */
class CalibratorFactory {

    companion object {
        fun getCalibrationForLockCapability(lock: Lock, lockCapabilities: LockCapabilities): Calibrator {
            val calibrator = if (lockCapabilities.calibrationType == Calibration.MULTI_TURN) {
                // Multi Turn
                MultiTurnCalibrator(lock, lockCapabilities)
            } else {
                Calibrator(lock, lockCapabilities)
            }
            // Assigned after the branch so either calibrator kind gets its steps from the same
            // capabilities.
            calibrator.steps = CalibrationStepFactory.getStepsForCapabilities(lockCapabilities)
            return calibrator
        }
    }
}
