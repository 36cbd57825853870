/*
 * Reset failure kinds: no connection, or any other error.
 */
package com.brabefen.luna.doorpositionsensors.model

enum class DoorPositionSensorResetErrorType {
	NO_CONNECTION,
	ERROR,
}
