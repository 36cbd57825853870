/*
 * Battery alert levels parsed case-insensitively from a raw state string; any null or unrecognised
 * string maps to NONE.
 */
package com.brabefen.luna.model

import com.google.gson.annotations.SerializedName

enum class BatteryState{
    LOW,
    LARGE_EXTREMELY_LOW,
    SMALL_EXTREMELY_LOW,
    BOTH_EXTREMELY_LOW,
    NONE;

    @SerializedName("state")
    var state: String? = null

    /**
     * Recomputed from state on every read rather than stored, so it reflects whatever state
     * currently holds.
     */
    val batteryState: BatteryState
        get() = getState(state)

    companion object{
        @JvmStatic
        fun getState(state: String?): BatteryState {
            return when{
                // Two spellings both map to LOW; equals on a null state returns false, so null
                // falls through to NONE.
                state.equals("low", true) || state.equals("battery_low", true) -> LOW
                state.equals("small_battery_extremely_low", true) -> SMALL_EXTREMELY_LOW
                state.equals("large_battery_extremely_low", true) -> LARGE_EXTREMELY_LOW
                state.equals("both_battery_extremely_low", true) -> BOTH_EXTREMELY_LOW
                else -> NONE
            }
        }
    }
}
