/*
 * Enumerates the alarm's arm states, each paired with a display label.
 */
package com.brabefen.luna.alarms.model

enum class ArmState(val value: String) {
    ARM_STATE_UNSET("Disarmed"),

    ARM_STATE_PART_ARM("Home"),

    ARM_STATE_ARMED("Away"),

    UNINITIALISED(""),
}
