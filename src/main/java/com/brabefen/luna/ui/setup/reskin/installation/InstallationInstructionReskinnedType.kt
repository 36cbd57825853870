/*
 * Installation type carried in the launch intent and the screen's UI state.
 */
package com.brabefen.luna.ui.setup.reskin.installation

enum class InstallationInstructionReskinnedType {
    LOCK,
    DOOR_SENSE,
    DOOR_POSITION_SENSOR_TILT,
    DOOR_POSITION_SENSOR_MAGNET,
    UNKNOWN
}
