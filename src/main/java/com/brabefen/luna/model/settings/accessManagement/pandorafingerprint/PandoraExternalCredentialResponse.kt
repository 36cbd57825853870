/*
 * Gson maps one external credential record that links a device slot, a user and a lock pin ID.
 */
package com.brabefen.luna.model.settings.accessManagement.pandorafingerprint

import com.brabefen.luna.model.entrycode.EntryCodeState
import com.google.gson.annotations.SerializedName

/**
 * Keys come from SerializedName, so _id fills id; property renames keep parsing intact.
 */
data class PandoraExternalCredentialResponse(
    @SerializedName("_id") val id: String,
    @SerializedName("deviceID") val deviceId: String,
    @SerializedName("deviceType") val deviceType: String,
    @SerializedName("xSlot") val xSlot: Int,
    @SerializedName("userID") val userId: String,
    @SerializedName("lockPinID") val lockPinId: String,
    @SerializedName("state") val state: EntryCodeState,
    @SerializedName("xType") val xType: String,
)
