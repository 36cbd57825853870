/*
 * Gives the three states a reset request can be in, which Gson maps from "pending", "approved" and
 * "denied".
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model

import com.google.gson.annotations.SerializedName

enum class FactoryResetStatus {
    @SerializedName("pending")
    RESET_PENDING,
    @SerializedName("approved")
    RESET_APPROVED,
    @SerializedName("denied")
    RESET_DENIED
}
