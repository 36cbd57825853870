package com.brabefen.luna.ui.settings.calibration.reskin.state

/**
 * One-shot events of the calibration view model: an error dialog or toast to show, or the end of
 * the calibration process.
 */
sealed class DialogState {
    object FinishCalibrationProcess : DialogState()
    object ShowCalibrationDefaultErrorDialog : DialogState()
    object ShowCalibrationFailedDialog : DialogState()
    object ShowCalibrationMagErrorDialog : DialogState()
    object ShowToastError : DialogState()
    object ShowExtentsCalibrationErrorDialog : DialogState()
    object ShowUnlatchCalibrationErrorDialog : DialogState()
}
