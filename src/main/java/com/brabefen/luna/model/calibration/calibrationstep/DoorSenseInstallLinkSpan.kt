/*
 * A clickable text span that, when tapped, opens the installation web view on the DoorSense
 * install instructions, passing the lock serial read through the performer's calibrator at click
 * time.
 */
package com.brabefen.luna.model.calibration.calibrationstep

import android.text.style.ClickableSpan
import android.view.View

import com.brabefen.luna.ui.settings.calibration.LockCalibrationActivity
import com.brabefen.luna.ui.setup.DeviceInstallationWebviewActivity
import com.brabefen.luna.utils.InstallInstructionsType

class DoorSenseInstallLinkSpan(
    private val activity: LockCalibrationActivity,
    private val performer: CalibrationStepPerformer
) : ClickableSpan() {
    override fun onClick(view: View) {
        activity.startActivity(DeviceInstallationWebviewActivity.createIntent(
            activity.applicationContext,
            null,
            performer.calibrator.lock.serial,
            null,
            230,
            InstallInstructionsType.DoorSenseInstallInstructions
        ))
    }
}
