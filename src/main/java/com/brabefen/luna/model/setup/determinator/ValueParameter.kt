/*
 * Maps a value string such as a sensor kind to an enum.
 */
package com.brabefen.luna.model.setup.determinator

enum class ValueParameter(val value: String) {
    TILT("TILT"),
    MAGNET("MAGNET"),
    UNKNOWN("");

    companion object {
        /**
         * Case-sensitive; null or unmatched input gives UNKNOWN.
         */
        fun fromString(aString: String?) = values().firstOrNull { it.value == aString } ?: UNKNOWN
    }
}
