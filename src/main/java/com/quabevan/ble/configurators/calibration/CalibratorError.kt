package com.quabevan.ble.configurators.calibration

/**
 * Why a calibration could not go on.
 */
sealed class CalibratorError(message: String) : Exception(message) {
    /**
     * The recorded positions don't tell the lock's orientation apart.
     */
    object InvalidPositions : CalibratorError("The recorded positions are not valid")

    /**
     * A position was to be recorded before one was asked for.
     */
    object NoRequestedPosition : CalibratorError("No position has been requested")
}
