package com.brabefen.luna.model.calibration.util

/**
 * Lock Errors that can be thrown during the Locking / Unlocking Process.
 */
sealed class LockError : Exception() {

    /**
     * Exception thrown if the Motor Position of the lock reads as unlatched incorrectly.
     */
    class WrongMotorPositionException : LockError()

    /**
     * Exception thrown if one of the Magnetometers reads garbage data.
     */
    class MagBadDataException : LockError()

    /**
     * Exception thrown on low battery.
     */
    class LowBatteryException : LockError()

    /**
     * Exception thrown when invalid extents are detected.
     */
    object InvalidExtentsException : LockError()

    /**
     * Exception thrown if lock cannot unlatch by detection of the motor position.
     */
    class UnlatchAngleException : LockError()

    /**
     * Exception thrown if the lock cannot find the magnetometer.
     */
    class MagReadException : LockError()

    /**
     * Exception thrown if the calibration angle found is invalid.
     */
    class InvalidCalibrationAngleException : LockError()

}
