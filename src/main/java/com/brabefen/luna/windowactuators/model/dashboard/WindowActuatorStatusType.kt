/*
 * Lists the states that a window actuator or group can report. Gson maps JSON strings to these
 * constants through the SerializedName values, and fromString repeats the same mapping by hand for
 * raw strings.
 */
package com.brabefen.luna.windowactuators.model.dashboard

import com.google.gson.annotations.SerializedName

enum class WindowActuatorStatusType {
    @SerializedName("open")
    OPEN,

    @SerializedName("close")
    CLOSE,

    @SerializedName("half")
    HALF,

    @SerializedName("vent")
    VENT,

    @SerializedName("obstructed")
    OBSTRUCTED,

    @SerializedName("unknown")
    UNKNOWN,

    @SerializedName("mixed")
    MIXED;

    companion object {
        /**
         * Matching is exact-case, and any unrecognized or differently cased value falls back to
         * UNKNOWN instead of throwing.
         */
        fun fromString(value: String): WindowActuatorStatusType {
            return when (value) {
                "open" -> OPEN
                "close" -> CLOSE
                "half" -> HALF
                "vent" -> VENT
                "obstructed" -> OBSTRUCTED
                "unknown" -> UNKNOWN
                "mixed" -> MIXED
                else -> UNKNOWN
            }
        }
    }
}
