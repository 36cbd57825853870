/*
 * Guides the user through moving a lock's mechanism to the locked and then the unlocked position,
 * reads the accelerometer angle at each, and writes the resulting orientation and stall and target
 * angles to the lock's configuration. start reads and saves the current auto-lock time, writes
 * zero, and then asks the delegate for the first position. Each recordRequestedPosition call
 * stores the telemetry angle for the current step and requests the next one. calibrate must run
 * after both angles are stored: it checks their signs, writes the angle parameters and the
 * orientation, writes back the saved auto-lock time and reports completion. Failures go to the
 * delegate's didEncounter, and only an invalid orientation stops the sequence.
 */
package com.quabevan.ble.configurators.calibration

import com.quabevan.ble.configurators.ConfiguratorV1
import com.quabevan.ble.configurators.OptionalIntParameter
import com.quabevan.ble.configurators.Parameter
import com.quabevan.ble.connection.LockConnection
import com.quabevan.ble.connection.supporting.Command
import com.quabevan.model.Lock
import com.quabevan.model.supporting.position.LockPosition
import com.quabevan.model.supporting.position.MechanismPosition
import com.quabevan.network.AuResult

class AccelerometerCalibrator(
    val lock: Lock,
    private val lockConnection: LockConnection,
    override val calibrator: CalibrationDelegate
) : Calibrator() {
    override var requestedPosition: MechanismPosition? = null

    /**
     * Set only when the initial read succeeds. While it is null, start requests no positions and
     * restoreAutoLock writes nothing.
     */
    private var autoLockTime: Parameter.AutoLockTime? = null

    private var angles = HashMap<MechanismPosition, Int>()
    /**
     * Consumed from the front by requestNextPosition and never refilled, so an instance runs
     * through the two positions once.
     */
    val steps: ArrayList<LockPosition> = arrayListOf(LockPosition.Locked, LockPosition.Unlocked)
    private val configurator = ConfiguratorV1.create(lock, lockConnection)

    /**
     * Its value is set by detectOrientation and later sent to the lock by writeOrientation.
     */
    private var orientation = Parameter.Orientation()

    /**
     * Checks the angles from projection axis, sets the orientation from the accelerometer Angle relative
     * to projection axis.
     */
    private fun detectOrientation(): Boolean {
        val lockedAngle = angles[LockPosition.Locked]
        val unlockedAngle = angles[LockPosition.Unlocked]
        return if (lockedAngle != null && unlockedAngle != null) {
            when {
                // For example, locked -30 and unlocked 45 give 1, and locked 30 and unlocked -45
                // give 2. Same signs, or either angle being zero, fall through to
                // InvalidPositions.
                lockedAngle < 0 && unlockedAngle > 0 -> {
                    orientation.value = 1
                    true
                }
                lockedAngle > 0 && unlockedAngle < 0 -> {
                    orientation.value = 2
                    true
                }
                else -> {
                    calibrator.didEncounter(CalibratorError.InvalidPositions)
                    false
                }
            }
        } else {
            calibrator.didEncounter(CalibratorError.InvalidPositions)
            false
        }
    }

    /**
     * Disables AutoLock for the duration of the calibration.
     */
    private suspend fun disableAutoLock() {
        val readAutoLock = Parameter.AutoLockTime()
        when (val readResult = configurator.read(readAutoLock)) {
            is AuResult.Success -> autoLockTime = readResult.value as Parameter.AutoLockTime
            else -> calibrator.didEncounter((readResult as AuResult.Failure).error)
        }
        // A failed write of zero still leaves the saved value in place, so start continues and
        // restoreAutoLock still writes it back.
        autoLockTime?.let {
            val disableAutoLock: OptionalIntParameter = Parameter.AutoLockTime()
            disableAutoLock.value = 0
            when (val writeResult = configurator.write(disableAutoLock)) {
                is AuResult.Success -> print("Disabled AutoLock")
                else -> calibrator.didEncounter((writeResult as AuResult.Failure).error)
            }
        }
    }

    override suspend fun start() {
        disableAutoLock()
        autoLockTime?.let {
            requestNextPosition()
        }
    }

    override suspend fun recordRequestedPosition() {
        requestedPosition?.let {
            val result = lockConnection.send(Command.GetTelemetry("CURRENT_ANGLE"))
            when (result) {
                is AuResult.Failure -> calibrator.didEncounter(result.error)
                else -> {
                    val angle = (result as AuResult.Success<*>).value
                    // A successful reply that is not an Int stores nothing, reports nothing and
                    // requests no next position, so the current step stays pending.
                    if (angle is Int) {
                        print("Angle $requestedPosition: $angle")
                        // The position is read again, as it may have changed while waiting for the telemetry
                        requestedPosition?.let { position ->
                            angles[position] = angle
                            requestNextPosition()
                        }
                    }
                }
            }
        } ?: kotlin.run {
            calibrator.didEncounter(CalibratorError.NoRequestedPosition)
        }
    }

    override suspend fun requestNextPosition() {
        if (steps.size > 0) {
            // Once steps is empty, requestedPosition keeps the last position, and a further
            // recordRequestedPosition call overwrites that angle without sending a new request.
            requestedPosition = steps.removeAt(0)
            calibrator.didRequest(requestedPosition ?: return)
        }
    }

    suspend fun calibrate() {
        // Returning here skips restoreAutoLock and didFinish, so auto-lock stays at zero on the
        // lock.
        if (!detectOrientation()) return
        calibratePositions()
        writeOrientation()
        restoreAutoLock()
        // Called with true even when earlier writes reported errors through didEncounter.
        calibrator.didFinish(true)
    }

    /**
     * If we disabled AutoLock, restore it to the value that it was at before calibration.
     */
    private suspend fun restoreAutoLock() {
        autoLockTime?.let {
            val result = configurator.write(it)
            when (result) {
                is AuResult.Success -> print("Restored Auto lock")
                else -> calibrator.didEncounter((result as AuResult.Failure).error)
            }
        }

    }

    private suspend fun writeOrientation() {
        val result = configurator.write(orientation)
        when (result) {
            is AuResult.Failure -> calibrator.didEncounter(result.error)
            // Success case not currently tracked.
            else -> {}
        }

    }

    private suspend fun writeStallAngles(entry: Pair<MechanismPosition, Int>) {
        val angle: Int = entry.second
        val calibrationOffset: Double
        val stall: Parameter<Int>
        val target: Parameter<Int>

        // The sign chooses the clockwise or counterclockwise pair, and an angle of zero counts as
        // counterclockwise. With an offset of 5.0, an angle of 60 gives stall 60 + 4 and target 60
        // - 1. An angle of -60 flips the offset to -5.0, which gives stall -60 - 4 and target -60
        // + 1.
        if (angle > 0) {
            calibrationOffset = lock.accelerometerOffset()
            stall = Parameter.ClockwiseStallAngle()
            target = Parameter.ClockwiseTargetAngle()
        } else {
            calibrationOffset = -lock.accelerometerOffset()
            stall = Parameter.CounterClockwiseStallAngle()
            target = Parameter.CounterClockwiseTargetAngle()
        }
        stall.value = angle + (0.8 * calibrationOffset)
        target.value = angle - (0.2 * calibrationOffset)
        val stallResult = configurator.write(stall)
        when (stallResult) {
            is AuResult.Failure -> calibrator.didEncounter(stallResult.error)
            // Success case not currently tracked.
            else -> {}
        }
        // The target is written even if the stall write failed.
        val targetResult = configurator.write(target)
        when (targetResult) {
            is AuResult.Failure -> calibrator.didEncounter(targetResult.error)
            // Success case not currently tracked.
            else -> {}
        }
    }

    /**
     * Iterate angle entries and update configuration for target.
     * Clockwise stall = positive angle + (accelerometer offset * .8)
     * Clockwise target = positive angle - (accelerometer offset * .2)
     * CounterClockwise stall = negative angle - (accelerometer offset * .8)
     * CounterClockwise target = negative angle + (accelerometer offset * .2)
     */
    private suspend fun calibratePositions() {
        // The map holds at most one angle per position. After detectOrientation passes, there is
        // one positive and one negative angle, so each direction's pair is written once, in
        // whatever order the map yields.
        angles.entries.forEach {
            writeStallAngles(it.toPair())
        }
    }
}
