/*
 * Declares nine route constants covering registering, scanning, choosing and setting up devices,
 * and their outcomes.
 */
package com.brabefen.luna.doorpositionsensors.navroute

enum class DoorPositionSensorSetupRoute {
    REGISTER_DEVICE,
    SCAN_DEVICE,
    CHOOSE_DEVICE,
    DEVICE_FOUND,
    SETUP_DEVICE,
    SETUP_SUCCESS,
    SETUP_ERROR,
    NO_DEVICES_FOUND,
    MULTIPLE_DEVICES_FOUND
}
