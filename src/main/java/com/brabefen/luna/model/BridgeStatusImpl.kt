/*
 * Gson-mapped BridgeStatus in which the JSON key "current" fills currentStatus, and every field,
 * including the three DateTime values, is nullable.
 */
package com.brabefen.luna.model

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

data class BridgeStatusImpl(
    @SerializedName("current")
    override val currentStatus: String?,
    @SerializedName("updated")
    override val updated: DateTime?,
    @SerializedName("lastOnline")
    override val lastOnline: DateTime?,
    @SerializedName("lastOffline")
    override val lastOffline: DateTime?
) : BridgeStatus
