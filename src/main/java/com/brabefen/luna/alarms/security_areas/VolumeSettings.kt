/*
 * Four volume-related settings for security areas, without attached values.
 */
package com.brabefen.luna.alarms.security_areas

enum class VolumeSettings {
    ENTRY_DELAY, EXIT_DELAY, CONFIRMATION, DISARM_CONFIRMATION
}
