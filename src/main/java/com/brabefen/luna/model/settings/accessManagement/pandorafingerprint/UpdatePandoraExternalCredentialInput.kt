/*
 * Gson body sending state and action strings with an xSlot number.
 */
package com.brabefen.luna.model.settings.accessManagement.pandorafingerprint

import com.google.gson.annotations.SerializedName

/**
 * State is a plain String here, unlike EntryCodeState in responses.
 */
data class UpdatePandoraExternalCredentialInput(
    @SerializedName("state") val state: String,
    @SerializedName("action") val action: String,
    @SerializedName("xSlot") val xSlot: Int,
)
