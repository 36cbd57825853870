package com.brabefen.luna.model.capability

import com.google.gson.annotations.SerializedName

/**
 * Defines an object that represents the Operates capability for the given Operation
 */
enum class OperatesCapability {
    /**
     * Lock Capability
     */
    @SerializedName("lock")
    LOCK,

    /**
     * Door Capability
     */
    @SerializedName("door")
    DOOR
}
