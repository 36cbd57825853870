/*
 * Turns a settings result string into one of three outcomes, and any other text falls back to
 * UNKNOWN.
 */
package com.brabefen.luna.multiprotocolgateway.wifi

internal enum class SettingsSuccessType {
    DISCONNECTED,
    FACTORY_RESET,
    UNKNOWN;

    companion object {
        /**
         * Matching is exact and case-sensitive, so null, "" or "disconnected" all give UNKNOWN.
         */
        fun fromString(value: String?): SettingsSuccessType {
            return if (value == "DISCONNECTED") {
                DISCONNECTED
            } else if (value == "FACTORY_RESET") {
                FACTORY_RESET
            } else {
                UNKNOWN
            }
        }
    }

}
