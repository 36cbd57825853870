package com.brabefen.luna.model.capability

import com.google.gson.annotations.SerializedName

/**
 * Defines an object that represents the Extended Functions available for the given Operation.
 */
enum class ExtendedFunctions {
    /**
     * Describes a capability for which the host can enable or disable a light.
     */
    @SerializedName("LightToggle")
    LightToggle,

    /**
     * Describes the vacation mode capability.
     */
    @SerializedName("VacationMode")
    VacationMode
}
