/*
 * Maps a setting name string to a known setting parameter.
 */
package com.brabefen.luna.model.setup.determinator

enum class SettingParameter(val value: String) {
    SENSOR("Sensor"),
    UNKNOWN("");

    companion object {
        /**
         * Null or unmatched input falls back to UNKNOWN.
         */
        fun fromString(aString: String?) = values().firstOrNull { it.value == aString } ?: UNKNOWN
    }
}
