/*
 * Gson model of a per-user key held in a numbered slot.
 */
package com.quabevan.network.model.lock

import com.google.gson.annotations.SerializedName

/**
 * Only "UserID" is capitalised in the JSON, and created and loaded stay unparsed strings.
 */
data class OfflineKeyData(
    @SerializedName("UserID")
    val userId: String?,
    @SerializedName("slot")
    val slot: Int?,
    @SerializedName("key")
    val key: String?,
    @SerializedName("created")
    val created: String?,
    @SerializedName("loaded")
    val loaded: String?
)
