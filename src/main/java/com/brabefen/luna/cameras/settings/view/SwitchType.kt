/*
 * Enumerates five detection kinds, from human through vehicle to other.
 */
package com.brabefen.luna.cameras.settings.view

enum class SwitchType {
    HUMAN_DETECTION,
    PET_DETECTION,
    PACKAGE_DETECTION,
    VEHICLE_DETECTION,
    OTHER_DETECTION
}
