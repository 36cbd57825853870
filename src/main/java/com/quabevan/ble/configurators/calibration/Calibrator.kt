package com.quabevan.ble.configurators.calibration

import com.quabevan.model.supporting.position.MechanismPosition

/**
 * Walks the user through a calibration: [start], then for each position it asks for
 * ([requestNextPosition]) the user moves the lock and it records it
 * ([recordRequestedPosition]); progress and the outcome go to [calibrator].
 */
abstract class Calibrator {
    abstract val calibrator: CalibrationDelegate

    abstract var requestedPosition: MechanismPosition?

    abstract suspend fun start()

    abstract suspend fun recordRequestedPosition()

    abstract suspend fun requestNextPosition()
}
