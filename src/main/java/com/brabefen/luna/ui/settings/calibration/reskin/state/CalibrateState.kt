package com.brabefen.luna.ui.settings.calibration.reskin.state

/**
 * The calibration screen the flow is on. Initializing until the calibration resources load; one
 * state for each calibration step that has a screen of its own. Not sealed: the navigation maps
 * only the states that have a route and leaves the others (Initializing) where they are.
 */
abstract class CalibrateState {
    object Initializing : CalibrateState()
    object ReadyForCalibrating : CalibrateState()
    object TurnClockWiseMax : CalibrateState()
    object ResetZeroReferenceAngle : CalibrateState()
    object SetUnlatchedAngle : CalibrateState()
    object FlipupHandle : CalibrateState()
    object TurnCounterClockwiseMax : CalibrateState()
    object CalibrationClosedLocked : CalibrateState()
    object CalibrationClosedUnlocked : CalibrateState()
    object CalibrationWideOpenUnlocked : CalibrateState()
    object CalibrationAjarUnlocked : CalibrateState()
    object CalibrationClosed : CalibrateState()
    object SetHandlePositionOpened : CalibrateState()
    object SetHandlePositionClosed : CalibrateState()
    object CalibrationDoorSenseStart : CalibrateState()
    object AutoMagnetometerCalibration : CalibrateState()
    object CalibrationComplete : CalibrateState()
}
