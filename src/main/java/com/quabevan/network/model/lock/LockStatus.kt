/*
 * Gson model of a lock's reported status and door state.
 */
package com.quabevan.network.model.lock

import com.google.gson.annotations.SerializedName

/**
 * dateTime stays a raw string, and every field is nullable, so callers must null-check.
 */
data class LockStatus(
    @SerializedName("status")
    val status: String?,
    @SerializedName("dateTime")
    val dateTime: String?,
    @SerializedName("isLockStatusChanged")
    val isLockStatusChanged: Boolean?,
    @SerializedName("valid")
    val valid: Boolean?,
    @SerializedName("doorState")
    val doorState: String?,
)
