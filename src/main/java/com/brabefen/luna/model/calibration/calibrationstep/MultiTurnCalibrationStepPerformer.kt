/*
 * Runs each step of a multi-turn lock calibration. Most steps prompt the user, wait for a button
 * click, read the lock's current angle through MultiTurnCalibrator and write that angle back as a
 * calibration value. A failed read or write calls tryAgain for the same step, and success is
 * reported through the delegate's onCalibrateStepSucceed. The base class handling runs first for
 * every step. Steps are matched by equality against MultiTurnCalibrationStep values, except
 * FlipupHandle, which is matched by type; a step with no branch gets only the base handling.
 */
package com.brabefen.luna.model.calibration.calibrationstep

import com.brabefen.luna.model.calibration.calibrationModels.CalibrationTypeResourcesModel
import com.brabefen.luna.model.calibration.calibrators.MultiTurnCalibrator
import com.brabefen.luna.model.calibration.util.LockError
import com.brabefen.luna.ui.settings.calibration.CalibrationEventsDelegate
import com.brabefen.luna.ui.settings.calibration.LockCalibrationActivity
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.HostHardwareId
import org.slf4j.LoggerFactory

/**
 * Performs the steps of a multi-turn calibration.
 */
class MultiTurnCalibrationStepPerformer(private val multiTurnCalibrator: MultiTurnCalibrator,
                                        activity: LockCalibrationActivity?,
                                        calibrationTypeResourcesModel: CalibrationTypeResourcesModel?,
                                        val calibrationEventsDelegate: CalibrationEventsDelegate? = null)
    :
                CalibrationStepPerformer(multiTurnCalibrator, activity, calibrationTypeResourcesModel, calibrationEventsDelegate) {


    override suspend fun performCalibrationStep(calibrationStep: CalibrationStep) {
        // Runs before any step-specific work, so whatever the base class does applies to every
        // step, including steps with no branch below.
        super.performCalibrationStep(calibrationStep)

        // This step takes no user input. The host hardware ID write below runs whether or not the
        // zero angle write succeeded.
        if (calibrationStep == MultiTurnCalibrationStep.ResetZeroReferenceAngle) {
            val angleSetResult = multiTurnCalibrator.setZeroReferenceAngle()
            if (angleSetResult is AuResult.Failure) {
                LOG.error("Failed to set zero reference angle")
                tryAgain(calibrationStep)
            } else {
                LOG.info("Zero reference angle successfully set")
                calibrationEventsDelegate?.onCalibrateStepSucceed()
            }
            // If capabilities, the host hardware info or the firmware ID is null, the let block is
            // skipped and the run block handles the null case. A failed ID write is only logged;
            // it does not retry or change the reported result.
            multiTurnCalibrator.lock.capabilities?.hostHardwareLockInfo?.firmwareHostHardwareID?.let {
                val hardwareIdSetResult = multiTurnCalibrator.setHostHardwareID(it)
                if (hardwareIdSetResult is AuResult.Failure) {
                    LOG.error("Failed to set host hardware ID")

                } else {
                    LOG.info("Successfully set host hardware ID")
                }
            } ?: kotlin.run {
                // Reached only when the safe-call chain yields null. The let lambda ends in an
                // if/else that evaluates to Unit, which is not null.
                LOG.error("Host hardware id is null")
                return
            }
        } else if (calibrationStep is MultiTurnCalibrationStep.FlipupHandle) {
            // Nothing is read from or written to the lock here. Success is reported as soon as the
            // user clicks.
            super.calibrationStepPrompter?.promptUserForCalibrationStep(calibrationResourceModel?.calibrationFlipupHandle)
            waitForButtonClick()
            calibrationEventsDelegate?.onCalibrateStepSucceed()
        } else if (calibrationStep == MultiTurnCalibrationStep.TurnClockWiseMax) {
            // turn clockwise to store extents in the lock
            super.calibrationStepPrompter?.promptUserForCalibrationStep(calibrationResourceModel?.calibrationClockwiseMax)
            waitForButtonClick()
            // The angle is read only after the click, so it reflects where the user left the lock.
            // The value goes through toInt before it is stored.
            val getLockAngleResult = multiTurnCalibrator.getLockAngle()
            if (getLockAngleResult !is AuResult.Success) {
                LOG.error("Failed to get rotate to extent angle")
                tryAgain(calibrationStep)
            } else {
                LOG.info("Successfully got rotate to extent angle: ${getLockAngleResult.value}")

                val angleSetResult =
                    multiTurnCalibrator.setRotateToExtentAngle(getLockAngleResult.value.toInt())
                if (angleSetResult is AuResult.Failure) {
                    LOG.error("Failed to set rotate to extent angle")
                    tryAgain(calibrationStep)
                } else {
                    LOG.info("Successfully set rotate to extent angle")
                    calibrationEventsDelegate?.onCalibrateStepSucceed()
                }
            }
        } else if (calibrationStep == MultiTurnCalibrationStep.TurnCounterClockwiseMax) {
            // turn counter clockwise
            calibrationStepPrompter?.promptUserForCalibrationStep(calibrationResourceModel?.calibrationTurnCounterClockwiseMax)
            waitForButtonClick()
            val getLockAngleResult = multiTurnCalibrator.getLockAngle()
            if (getLockAngleResult !is AuResult.Success) {
                LOG.error("Failed to get rotate to extent angle")
                tryAgain(calibrationStep)
            } else {
                LOG.info("Successfully got turn to other extent angle: ${getLockAngleResult.value}")

                val angleSetResult =
                    multiTurnCalibrator.setRotateToOtherExtentAngle(getLockAngleResult.value.toInt(), multiTurnCalibrator.lock.serial)
                if (angleSetResult is AuResult.Failure) {
                    // Invalid extents show the error dialog on both the activity and the delegate.
                    // Neither tryAgain nor the success event is called. Any other failure retries
                    // the step.
                    if (angleSetResult.error is LockError.InvalidExtentsException) {

                        activity?.showExtentsCalibrationErrorDialog()
                        calibrationEventsDelegate?.showExtentsCalibrationErrorDialog()

                    } else {
                        tryAgain(calibrationStep)

                    }

                } else {
                    LOG.info("Successfully set rotate to extent angle")
                    calibrationEventsDelegate?.onCalibrateStepSucceed()
                }
            }
        } else if (calibrationStep == MultiTurnCalibrationStep.SetUnlatchedAngle) {
            calibrationStepPrompter?.promptUserForCalibrationStep(calibrationResourceModel?.calibrationUnlatched)
            waitForButtonClick()
            val getLockAngleResult = multiTurnCalibrator.getLockAngle()
            if (getLockAngleResult !is AuResult.Success) {
                LOG.error("Failed to get unlatch angle")
                tryAgain(calibrationStep)
            } else {
                // The stored angle is taken from the setter's response under the "value" key, not
                // from the angle read above.
                val angleSetResult =
                    multiTurnCalibrator.setUnlatchedAngle(getLockAngleResult.value.toInt())
                if (angleSetResult is AuResult.Success) {
                    if (angleSetResult.value.has(VALUE)) {
                        // check against other values
                        val newUnlatchedAngle = angleSetResult.value.getInt(VALUE)
                        val hostHardwareID = HostHardwareId.from(multiTurnCalibrator.lock.hostHardwareID)
                        // A hardware ID that cannot be parsed is handled the same way as FINL01.
                        // The new angle becomes angleUnlocked, and no ordering check is made.
                        if (hostHardwareID == null || hostHardwareID.isFinl01()) {

                            // Store the new unlatched angle as angleUnlocked
                            multiTurnCalibrator.angleUnlocked = newUnlatchedAngle

                            // On failure, returning here skips the latch support write, so a retry
                            // repeats the whole unlatched step.
                            if (withDoorSense) {
                                val magCalClosedAndUnlockedResult = multiTurnCalibrator.setMagCalClosedAndUnlocked(true)
                                if (magCalClosedAndUnlockedResult is AuResult.Failure) {
                                    LOG.error("Failed to calibrate magnetometer closed and unlocked manual")
                                    tryAgain(calibrationStep)
                                    return
                                } else {
                                    LOG.info("Successfully calibrated magnetometer closed and unlocked manual")
                                }
                            }
                        } else if(hostHardwareID.belongsToTerraforma()) {
                            // These host IDs skip both the ordering check and the magnetometer
                            // calibration.
                            LOG.info("Terraforma is not supposed to check unlatch angle vs unlocked angle")
                        } else {
                            // Check rotation
                            val currentAngleLocked = multiTurnCalibrator.angleLocked
                            val currentAngleUnlocked = multiTurnCalibrator.angleUnlocked
                            // Locked at or above unlocked means the unlatched angle must lie below
                            // the unlocked angle. For example, with locked 200 and unlocked 100, a
                            // new angle of 120 shows the dialog. In the other direction, with
                            // locked 100 and unlocked 200, a new angle of 180 shows it. The dialog
                            // does not return, so latch support is still written below.
                            if (currentAngleLocked >= currentAngleUnlocked) {
                                // The unlatched angle must be smaller than the unlocked angle
                                if (currentAngleUnlocked <= newUnlatchedAngle) {
                                    activity?.showUnlatchCalibrationErrorDialog()
                                    calibrationEventsDelegate?.showUnlatchCalibrationErrorDialog()
                                }
                            } else if (currentAngleUnlocked >= newUnlatchedAngle) {
                                activity?.showUnlatchCalibrationErrorDialog()
                                calibrationEventsDelegate?.showUnlatchCalibrationErrorDialog()
                            }
                        }
                    } else {
                        // A response without the "value" key counts as a failed write. It retries
                        // and returns before latch support is set.
                        LOG.error("Invalid JSON response for unlatched angle")
                        tryAgain(calibrationStep)
                        return
                    }
                } else {
                    // Returning here also prevents latch support from being set after a failed
                    // angle write.
                    LOG.error("Failed to set unlatched angle")
                    tryAgain(calibrationStep)
                    return
                }
                // The unlatch angle is set; continue with latch support

                val angleSetUnlatchedResult = multiTurnCalibrator.setLatchSupported()
                // A failure to set latch support retries this step. On success the whole
                // unlatched step is reported as succeeded.
                if (angleSetUnlatchedResult is AuResult.Failure) {
                    LOG.error("Failed to set latch supported")
                    tryAgain(calibrationStep)
                } else {
                    LOG.info("Successfully set latch supported")
                    calibrationEventsDelegate?.onCalibrateStepSucceed()
                }
            }

        }
    }

    companion object {
        /**
         * The logger is shared by all instances through the companion object.
         */
        private val LOG = LoggerFactory.getLogger(MultiTurnCalibrationStepPerformer::class.java)

        /**
         * This is the JSON key read from the setUnlatchedAngle response, checked with has and read
         * with getInt.
         */
        private const val VALUE = "value"

    }
}
