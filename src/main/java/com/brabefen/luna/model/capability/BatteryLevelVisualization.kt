package com.brabefen.luna.model.capability

import com.google.gson.annotations.SerializedName

/**
 * Capability Type for the Battery Level indication in the Luna App
 */
enum class BatteryLevelVisualization {

    /**
     * Battery Level is not displayed to the user.
     */
    @SerializedName("None")
    NONE,

    /**
     * Only the Battery State of the Lock is shown, not the percentage.
     */
    @SerializedName("State")
    STATE,

    /**
     * The Battery Percentage is shown to the user.
     */
    @SerializedName("Percentage")
    PERCENTAGE
}
