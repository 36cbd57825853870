/*
 * Callbacks the calibration flow invokes on its host to advance steps, show specific error dialogs
 * or a toast, toggle progress, and update a latch time asynchronously.
 */
package com.brabefen.luna.ui.settings.calibration

interface CalibrationEventsDelegate {
    fun onCalibrateStepSucceed()
    fun showTestCalibrationFragment()
    fun showUnlatchCalibrationErrorDialog()
    fun showCalibrationDefaultErrorDialog(calibrationDefaultError: Int)
    fun showExtentsCalibrationErrorDialog()
    fun showCalibrationMagErrorDialog()
    fun showToastError()
    fun showProgress()
    fun hideProgress()
    suspend fun onUpdateLatchTime(latchTime: Int): Boolean?
}
