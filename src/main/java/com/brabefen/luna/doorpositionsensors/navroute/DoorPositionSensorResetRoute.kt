/*
 * Declares five route constants, including a separate NO_CONNECTION outcome.
 */
package com.brabefen.luna.doorpositionsensors.navroute

enum class DoorPositionSensorResetRoute {
    ENTRY, RESET, SUCCESS, NO_CONNECTION, ERROR
}
