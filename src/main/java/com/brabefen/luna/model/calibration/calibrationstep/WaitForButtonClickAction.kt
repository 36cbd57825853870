/*
 * On a button press, awaits the auto-lock duration reset when performer.resetAutoLock is set, then
 * dispatches a back press.
 */
package com.brabefen.luna.model.calibration.calibrationstep

import com.brabefen.luna.ui.settings.calibration.LockCalibrationActivity

class WaitForButtonClickAction(
    private val performer: CalibrationStepPerformer,
    private val activity: LockCalibrationActivity
) {

    suspend fun run() {
        if (performer.resetAutoLock) performer.calibrator.resetAutoLockDuration()
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
