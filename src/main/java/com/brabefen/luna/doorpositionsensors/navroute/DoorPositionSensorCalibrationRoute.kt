/*
 * Declares four route constants: entry, calibration, success and error.
 */
package com.brabefen.luna.doorpositionsensors.navroute

enum class DoorPositionSensorCalibrationRoute {
    ENTRY, CALIBRATION, SUCCESS, ERROR
}
