/*
 * Maps a stored keypad setup version string onto its enum constant.
 */
package com.brabefen.luna.ui.settings.keypad.model

enum class KeypadSettingsVersion(val value: String) {
    PANDORA("keypad_setup_v2"),
    MERCURY("keypad_setup_v1"),
    UNKNOWN("");

    companion object {
        /**
         * Any string matching no constant's value yields UNKNOWN.
         */
        fun from(version: String): KeypadSettingsVersion = values().find { it.value == version } ?: UNKNOWN
    }
}
