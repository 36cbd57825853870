/*
 * Turns an on/off/none string into a ConfiguredValue, and anything else into UNKNOWN.
 */
package com.quabevan.model.manageduser

enum class ConfiguredValue {
    ON,
    OFF,
    NONE,
    UNKNOWN,
    ;

    companion object {

        private const val ON_STR = "on"
        private const val OFF_STR = "off"
        private const val NONE_STR = "none"

        /**
         * A null or unmatched string, such as "ON", gives UNKNOWN.
         */
        internal fun translate(str: String?): ConfiguredValue {
            val output = when (str) {
                ON_STR -> ON
                OFF_STR -> OFF
                NONE_STR -> NONE
                else -> UNKNOWN
            }
            return output
        }
    }
}
