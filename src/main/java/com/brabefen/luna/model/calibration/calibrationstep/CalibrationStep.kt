/*
 * Defines the closed set of calibration steps that CalibrationStepFactory strings into ordered
 * lists, each carrying a doorSense flag set from its constructor. Most steps are singleton
 * objects, so a change to their doorSense is seen everywhere that object is used.
 * PromptForDoorSense and PrepareForCalibration are made fresh for each use and keep their own
 * values.
 */
package com.brabefen.luna.model.calibration.calibrationstep

sealed class CalibrationStep(var doorSense: Boolean = false) {

    class PromptForDoorSense(val module: Boolean) : CalibrationStep(true)
    object StoreAndClearAutoLock : CalibrationStep(false)
    object ResetAutoLock : CalibrationStep(false)
    object TestCalibration : CalibrationStep(false)
    object ManualUnlock : CalibrationStep(false)
    object ResetMagnetometer : CalibrationStep(true)
    object ManualLock : CalibrationStep(false)
    object MagnetometerDoorWideOpen : CalibrationStep(true)
    object MagnetometerDoorAjar : CalibrationStep(true)
    object MagnetometerDoorClosed : CalibrationStep(true)
    object AutoMagnetomerCalibration : CalibrationStep(true)
    object CompleteLockCalibration : CalibrationStep(false)
    object CompleteMagnetometerCalibration : CalibrationStep(true)
    object LockCalibrationSuccess : CalibrationStep(false)

    class PrepareForCalibration(val isCalibrateNeeded: Boolean = true) : CalibrationStep(false)

    object SetHandlePositionClosed : CalibrationStep(false)

    object SetHandlePositionOpened : CalibrationStep(false)
}
