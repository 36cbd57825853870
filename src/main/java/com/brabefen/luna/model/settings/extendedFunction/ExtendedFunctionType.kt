package com.brabefen.luna.model.settings.extendedFunction

import com.google.gson.annotations.SerializedName

/**
 * Extended Function enum
 *
 * Provides enum values (and String representation) for available extended functions
 */

enum class ExtendedFunctionType {
    @SerializedName(VACATION_MODE_VALUE)
    VACATION_MODE,

    @SerializedName(LIGHT_TOGGLE_VALUE)
    LIGHT_TOGGLE;

    companion object {
        /**
         * These strings are the wire values for Gson, fromString and toQueryString alike; editing
         * one changes all three.
         */
        private const val VACATION_MODE_VALUE = "vacationMode"
        private const val LIGHT_TOGGLE_VALUE = "lightToggle"

        /**
         * safely create Enum type from String value
         */
        @JvmStatic
        fun fromString(value: String): ExtendedFunctionType? {
            // Unknown or differently cased input gives null instead of throwing, unlike valueOf.
            return when {
                value == VACATION_MODE_VALUE -> VACATION_MODE
                value == LIGHT_TOGGLE_VALUE -> LIGHT_TOGGLE
                else -> null
            }
        }

        /**
         * cast to String representation
         */
        @JvmStatic
        fun ExtendedFunctionType.toQueryString(): String {
            // An exhaustive when means a new constant fails to compile until mapped here.
            return when (this) {
                VACATION_MODE -> VACATION_MODE_VALUE
                LIGHT_TOGGLE -> LIGHT_TOGGLE_VALUE
            }
        }
    }
}
