/*
 * Declares a single route constant, ENTRY, for the settings flow.
 */
package com.brabefen.luna.doorpositionsensors.navroute

enum class DoorPositionSensorSettingsRoute {
    ENTRY
}
