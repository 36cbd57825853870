/*
 * Request body that Gson serializes to update a credential. The slot, sent here as a String, and
 * the state command are required, while the PIN, type and action may be null.
 */
package com.quabevan.model.data.credentials

import com.quabevan.model.credentials.Credential
import com.quabevan.model.supporting.credentials.StateCommand
import com.quabevan.model.supporting.credentials.StateCommandAction
import com.google.gson.annotations.SerializedName

/**
 * accessType, schedule and accessTimes default to null, so callers can leave them out.
 */
data class UpdateCredentialRequestBody(
    @SerializedName("pin")
    val pin: String?,
    @SerializedName("slot")
    val slot: String,
    @SerializedName("type")
    val type: Credential.Type?,
    @SerializedName("action")
    val action: StateCommandAction?,
    @SerializedName("state")
    val state: StateCommand,
    @SerializedName("accessType")
    val accessType: String? = null,
    @SerializedName("schedule")
    val schedule: String? = null,
    @SerializedName("accessTimes")
    val accessTimes: String? = null
)
