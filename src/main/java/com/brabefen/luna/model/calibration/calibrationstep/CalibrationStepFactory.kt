/*
 * Builds the ordered list of calibration steps for a lock from its capabilities.
 * getStepsForCapabilities first copies the host hardware flags into companion state and then picks
 * the standalone or module builder; both builders read those flags. Each list starts with
 * PrepareForCalibration and ends with LockCalibrationSuccess. The standalone builder also rewrites
 * doorSense on shared step objects, so the same instances in an earlier list change with it.
 */
package com.brabefen.luna.model.calibration.calibrationstep

import com.brabefen.luna.model.capability.Calibration
import com.brabefen.luna.model.capability.LockCapabilities
import com.brabefen.luna.model.capability.LockPositionDetection

import org.slf4j.LoggerFactory

class CalibrationStepFactory {

    companion object {
        private val LOG = LoggerFactory.getLogger(CalibrationStepFactory::class.java.simpleName)

        // Hardware flags kept from the last capabilities that carried host hardware info
        private var isUnlatchEnabled: Boolean = false
        /**
         * All three start false, so until host hardware info arrives, flip-up and unlatch steps
         * are left out and the auto-lock steps are kept.
         */
        private var isFlipupHandle: Boolean = false
        private var isUnlatchOnly: Boolean = false

        /**
         * Example: no doorSense, not multi-turn, no handle sensor and unlatch-only off give
         * PrepareForCalibration, StoreAndClearAutoLock, ManualLock, ManualUnlock,
         * CompleteLockCalibration, ResetAutoLock, TestCalibration, LockCalibrationSuccess.
         */
        private fun getStepsForBrabeFen(lockCapabilities: LockCapabilities): MutableList<CalibrationStep> {
            val calibrationSteps = mutableListOf<CalibrationStep>()

            calibrationSteps.add(CalibrationStep.PrepareForCalibration(isLockCalibrationNeeded(lockCapabilities)))

            // Unlatch-only hardware skips StoreAndClearAutoLock here, and ManualUnlock and
            // ResetAutoLock further down.
            if (!isUnlatchOnly) {
                calibrationSteps.add(CalibrationStep.StoreAndClearAutoLock)
            }

            if (lockCapabilities.doorSense) {
                calibrationSteps.addAll(
                    listOf(
                        CalibrationStep.PromptForDoorSense(false),
                        CalibrationStep.ResetMagnetometer
                    )
                )
            }

            // With a flip-up handle, a new FlipupHandle step is placed both before and after the
            // two turn steps.
            if (lockCapabilities.calibrationType == Calibration.MULTI_TURN) {
                calibrationSteps.add(MultiTurnCalibrationStep.ResetZeroReferenceAngle)
                if (isFlipupHandle) {
                    calibrationSteps.add(MultiTurnCalibrationStep.FlipupHandle())
                }
                calibrationSteps.addAll(
                    listOf(
                        MultiTurnCalibrationStep.TurnClockWiseMax,
                        MultiTurnCalibrationStep.TurnCounterClockwiseMax
                    )
                )
                if (isFlipupHandle) {
                    calibrationSteps.addAll(
                        listOf(
                            MultiTurnCalibrationStep.FlipupHandle()
                        )
                    )
                }
            }

            val manualLock = CalibrationStep.ManualLock
            val manualUnlock = CalibrationStep.ManualUnlock
            val setUnlatchedAngle = MultiTurnCalibrationStep.SetUnlatchedAngle
            val completeLockCalibration = CalibrationStep.CompleteLockCalibration
            // Any one of AUTOMATIC detection, magnetometer or doorSense missing gives false.
            val isAutomatic = (lockCapabilities.lockPositionDetection == LockPositionDetection.AUTOMATIC) && lockCapabilities.hasMagnetometer && lockCapabilities.doorSense
            // Both branches assign the flag because ManualLock, ManualUnlock and
            // CompleteLockCalibration are singletons, so an explicit false clears a true left by
            // an earlier call, including the apply in getStepsForModule.
            if (isAutomatic) {
                manualLock.doorSense = true
                manualUnlock.doorSense = true
                setUnlatchedAngle.doorSense = true
                completeLockCalibration.doorSense = true
            } else {
                manualLock.doorSense = false
                manualUnlock.doorSense = false
                setUnlatchedAngle.doorSense = false
                completeLockCalibration.doorSense = false
            }

            calibrationSteps.add(manualLock)

            if (!isUnlatchOnly) {
                calibrationSteps.add(manualUnlock)
            }
            // Added only for multi-turn locks whose hardware has unlatch enabled.
            if ((lockCapabilities.calibrationType == Calibration.MULTI_TURN) && isUnlatchEnabled) {
                calibrationSteps.add(setUnlatchedAngle)
            }

            calibrationSteps.add(completeLockCalibration)
            // A flip-up handle on a multi-turn lock adds FlipupHandle(true) between the
            // door-position steps and AutoMagnetomerCalibration.
            if (lockCapabilities.doorSense) {
                calibrationSteps.addAll(
                    listOf(
                        CalibrationStep.MagnetometerDoorWideOpen,
                        CalibrationStep.MagnetometerDoorAjar,
                        CalibrationStep.MagnetometerDoorClosed
                    )
                )
                if (lockCapabilities.calibrationType == Calibration.MULTI_TURN) {
                    if (isFlipupHandle) {
                        calibrationSteps.add(MultiTurnCalibrationStep.FlipupHandle(true))
                    }
                }

                calibrationSteps.addAll(
                    listOf(
                        CalibrationStep.AutoMagnetomerCalibration,
                        CalibrationStep.CompleteMagnetometerCalibration
                    )
                )
            }

            if (!isUnlatchOnly) {
                calibrationSteps.add(CalibrationStep.ResetAutoLock)
            }

            if (lockCapabilities.calibrationType != Calibration.MULTI_TURN) {
                calibrationSteps.add(CalibrationStep.TestCalibration)
            }
            // A handle sensor without rotation support drops the lock-movement and test steps;
            // remove does nothing for absent steps. The two handle-position steps then go at the
            // end, after ResetAutoLock.
            if (lockCapabilities.supportsHandlePositionSensor && !lockCapabilities.supportsRotation) {
                calibrationSteps.remove(CalibrationStep.AutoMagnetomerCalibration)
                calibrationSteps.remove(setUnlatchedAngle)
                calibrationSteps.remove(manualLock)
                calibrationSteps.remove(manualUnlock)
                calibrationSteps.remove(CalibrationStep.TestCalibration)
                calibrationSteps.remove(completeLockCalibration)
                calibrationSteps.add(CalibrationStep.SetHandlePositionOpened)
                calibrationSteps.add(CalibrationStep.SetHandlePositionClosed)
            }

            calibrationSteps.add(CalibrationStep.LockCalibrationSuccess)

            return calibrationSteps
        }

        /**
         * Door-sensor steps appear only with doorSense, and magnetometer steps inside them only
         * with hasMagnetometer. ResetAutoLock and TestCalibration are appended in every case, and
         * the flip-up and unlatch-enabled flags are not read.
         */
        private fun getStepsForModule(lockCapabilities: LockCapabilities): MutableList<CalibrationStep> {
            val calibrationSteps = mutableListOf<CalibrationStep>()

            calibrationSteps.add(CalibrationStep.PrepareForCalibration(isLockCalibrationNeeded(lockCapabilities)))

            if (!isUnlatchOnly) {
                calibrationSteps.add(CalibrationStep.StoreAndClearAutoLock)
            }

            if (lockCapabilities.doorSense) {
                // apply sets doorSense on the shared singletons; it stays true until the
                // standalone builder writes it again.
                val manualLock = CalibrationStep.ManualLock.apply { doorSense = true }
                val manualUnlock = CalibrationStep.ManualUnlock.apply { doorSense = true }
                calibrationSteps.addAll(
                    listOf(
                        CalibrationStep.PromptForDoorSense(true)
                    )
                )
                if (lockCapabilities.hasMagnetometer) {
                    calibrationSteps.add(CalibrationStep.ResetMagnetometer)
                }
                calibrationSteps.addAll(
                    listOf(
                        manualLock,
                        manualUnlock
                    )
                )
                if (lockCapabilities.hasMagnetometer) {
                    calibrationSteps.addAll(
                        listOf(
                            CalibrationStep.MagnetometerDoorWideOpen,
                            CalibrationStep.MagnetometerDoorAjar,
                            CalibrationStep.MagnetometerDoorClosed,
                            CalibrationStep.AutoMagnetomerCalibration,
                            CalibrationStep.CompleteMagnetometerCalibration
                        )
                    )
                }
            }

            calibrationSteps.addAll(listOf(
                CalibrationStep.ResetAutoLock,
                CalibrationStep.TestCalibration,
                CalibrationStep.LockCalibrationSuccess
            ))

            return calibrationSteps
        }

        /**
         * Example: AUTOMATIC with MULTI_TURN gives true, AUTOMATIC with any other type gives
         * false, and any other detection gives true.
         */
        private fun isLockCalibrationNeeded(lockCapabilities: LockCapabilities): Boolean {
            return (lockCapabilities.lockPositionDetection != LockPositionDetection.AUTOMATIC ||
                    lockCapabilities.calibrationType == Calibration.MULTI_TURN)
        }

        /**
         * The flags must be stored before either builder runs; a null hostHardwareLockInfo skips
         * the run block, so the previous values are used.
         */
        fun getStepsForCapabilities(lockCapabilities: LockCapabilities): MutableList<CalibrationStep> {
            lockCapabilities.hostHardwareLockInfo?.run {
                isFlipupHandle = flipupHandle
                isUnlatchEnabled = unlatchEnabled
                isUnlatchOnly = unlatchOnly
            }
            return if (lockCapabilities.standalone) {
                LOG.info("Getting steps for stand alone locks")
                getStepsForBrabeFen(lockCapabilities)
            } else {
                LOG.info("Getting steps for module")
                getStepsForModule(lockCapabilities)
            }
        }
    }
}
