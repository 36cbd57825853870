/*
 * Hub states that Gson reads from lowercase JSON strings.
 */
package com.brabefen.luna.windowactuators.model.setup

import com.google.gson.annotations.SerializedName

enum class WaHubStatus {
    @SerializedName("online")
    ONLINE,

    @SerializedName("offline")
    OFFLINE,

    /**
     * Only the string unknown maps here; any other unlisted string gives null, not UNKNOWN.
     */
    @SerializedName("unknown")
    UNKNOWN
}
