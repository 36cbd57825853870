/*
 * Maps a device name string to a known device parameter.
 */
package com.brabefen.luna.model.setup.determinator

enum class DeviceParameter(val value: String) {
    DOOR_POSITION_SENSOR("DoorPositionSensor"),
    UNKNOWN("");

    companion object {
        /**
         * Case-sensitive match on value; null or unmatched input gives UNKNOWN.
         */
        fun fromString(aString: String?) = values().firstOrNull { it.value == aString } ?: UNKNOWN
    }
}
