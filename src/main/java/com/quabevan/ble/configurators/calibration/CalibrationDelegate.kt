package com.quabevan.ble.configurators.calibration

import com.quabevan.model.supporting.position.MechanismPosition

/**
 * What a calibration tells the screen driving it.
 */
interface CalibrationDelegate {
    /**
     * Put the lock (or door) in [position], then record it.
     */
    fun didRequest(position: MechanismPosition)

    fun didRecord(position: MechanismPosition)

    fun didEncounter(error: Throwable)

    fun didFinish(success: Boolean)
}
