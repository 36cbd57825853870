/*
 * Declares four route constants: check, update, success and error.
 */
package com.brabefen.luna.doorpositionsensors.navroute

enum class DoorPositionSensorFirmwareUpdateRoute {
    CHECK, UPDATE, SUCCESS, ERROR
}
