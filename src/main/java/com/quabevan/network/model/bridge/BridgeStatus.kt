package com.quabevan.network.model.bridge

import com.google.gson.annotations.SerializedName

/**
 * A sub-item of [GetBridgeResponseBody], providing meta status data about the bridge.
 */
data class BridgeStatus (
    /**
     * A string representation of the current state of the bridge
     */
    @SerializedName("current")
    val currentState: String?,

    /**
     * A string date providing when this status report was last updated
     */
    @SerializedName("updated")
    val updatedAt: String?,

    /**
     * A string date providing when the bridge last came online
     */
    @SerializedName("lastOnline")
    val lastOnlineAt: String?,

    /**
     * A string date providing when the bridge last went offline
     */
    @SerializedName("lastOffline")
    val lastOfflineAt: String?
)
