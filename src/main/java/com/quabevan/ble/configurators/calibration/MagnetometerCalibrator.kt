package com.quabevan.ble.configurators.calibration

import com.quabevan.ble.connection.LockConnection
import com.quabevan.ble.connection.supporting.Command
import com.quabevan.model.Lock
import com.quabevan.model.supporting.position.DoorPosition
import com.quabevan.model.supporting.position.DoorSensePosition
import com.quabevan.model.supporting.position.LockPosition
import com.quabevan.model.supporting.position.MechanismPosition
import com.quabevan.network.AuResult

/**
 * Walks the user through door and lock positions: start resets the sensor and requests the first
 * one, each recordRequestedPosition sends a reading and requests the next, and the calibration is
 * committed once every position is recorded.
 */
class MagnetometerCalibrator(val lock: Lock, val connection: LockConnection, override val calibrator: CalibrationDelegate): Calibrator() {
    /**
     * Turns true once the five manual steps are used up and never goes back, so the last argument
     * of CalibrateMagnetometer flips from true to false.
     */
    private var autoCalibrating = false
    /**
     * Replayed after steps runs out, so a full run asks for seven positions: five manual, then
     * these two.
     */
    private var initialSteps = arrayListOf(
        DoorSensePosition(DoorPosition.Closed, LockPosition.Locked),
        DoorSensePosition(DoorPosition.Closed, LockPosition.Unlocked)
    )

    var steps = arrayListOf(
        DoorSensePosition(DoorPosition.Closed, LockPosition.Locked),
        DoorSensePosition(DoorPosition.Closed, LockPosition.Unlocked),
        DoorSensePosition(DoorPosition.WideOpen, LockPosition.Unlocked),
        DoorSensePosition(DoorPosition.Ajar, LockPosition.Unlocked),
        DoorSensePosition(DoorPosition.Closed, LockPosition.Unlocked)
    )

    override var requestedPosition: MechanismPosition? = null

    override suspend fun start() {
        // The sensor is reset before any position is requested; on failure no position is
        // requested at all.
        val result = connection.send(Command.ResetMagnetometer)

        if (result is AuResult.Success) {
            requestNextPosition()
        } else if (result is AuResult.Failure) {
            calibrator.didEncounter(result.error)
        }
    }

    override suspend fun recordRequestedPosition() {
        // Without a pending request there is nothing to record, for example after start failed or
        // after commit.
        if (requestedPosition == null) {
            calibrator.didEncounter(CalibratorError.NoRequestedPosition)
            return
        }

        requestedPosition?.let {
            recordPosition(it as DoorSensePosition)
        }
    }

    override suspend fun requestNextPosition() {
        if (steps.count() > 0) {
            // Steps are taken from the front and removed, so each position is requested once.
            requestedPosition = steps.removeAt(0)
            requestedPosition?.let { calibrator.didRequest(it) }
            return
        }

        autoCalibrate()
    }

    private suspend fun autoCalibrate() {
        autoCalibrating = true

        if (initialSteps.count() > 0) {
            requestedPosition = initialSteps.removeAt(0)
            requestedPosition?.let { calibrator.didRequest(it) }
            return
        }

        // Reached only when both lists are empty, after the seventh recording.
        commitCalibration()
    }

    private suspend fun commitCalibration() {
        val result = connection.send(Command.CommitMagnetometerCalibration)

        if (result is AuResult.Failure) calibrator.didEncounter(result.error)
        else {
            // Clearing the request makes a later recordRequestedPosition report
            // NoRequestedPosition.
            requestedPosition = null
        }
    }

    private suspend fun recordPosition(position: DoorSensePosition) {
        print("Recording values for $position")

        val result = connection.send(Command.CalibrateMagnetometer(position.lockPosition, position.doorPosition, !autoCalibrating))

        if (result is AuResult.Failure) calibrator.didEncounter(result.error)
        else {
            calibrator.didRecord(position)
            // On failure the same position stays requested, so recording it again retries that
            // step.
            requestNextPosition()
        }
    }
}
