/*
 * Setup failure kinds, separating generic errors from finding zero or several devices.
 */
package com.brabefen.luna.doorpositionsensors.model

enum class DoorPositionSensorSetupErrorType {
    SETUP_ERROR,
    NO_DEVICES_FOUND,
    MULTIPLE_DEVICES_FOUND
}
