/*
 * Holds one credential record as exchanged in JSON through Gson: its PIN, slot, type and state,
 * the lock and users it belongs to, access settings and timestamps. Every field is nullable, so a
 * key missing from the payload comes out as null.
 */
package com.quabevan.model.data.credentials

import com.quabevan.model.credentials.Credential
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

/**
 * On reading, userId takes its value from either "userID" or "id", but it is always written back
 * as "userID". createdAt, updatedAt and loadedDate have no default, so Kotlin code building this
 * class must pass them, even if only as null.
 */
data class CredentialData(
    @SerializedName("_id")
    val id: String? = null,
    @SerializedName("pin")
    val pin: String? = null,
    @SerializedName("slot")
    val slot: Int? = null,
    @SerializedName("type")
    val type: Credential.Type? = null,
    @SerializedName("lockID")
    val lockId: String? = null,
    @SerializedName(value = "userID", alternate = ["id"])
    val userId: String? = null,
    @SerializedName("callingUserID")
    val callingUserId: String? = null,
    @SerializedName("createdAt")
    val createdAt: DateTime?,
    @SerializedName("updatedAt")
    val updatedAt: DateTime?,
    @SerializedName("loadedDate")
    val loadedDate: DateTime?,
    @SerializedName("firstName")
    val firstName: String? = null,
    @SerializedName("lastName")
    val lastName: String? = null,
    @SerializedName("state")
    val state: Credential.State? = null,
    @SerializedName("accessType")
    val accessType: String? = null,
    @SerializedName("accessTimes")
    val accessTimes: String? = null,
    @SerializedName("accessRecurrence")
    val accessRecurrence: String? = null,
    @SerializedName("unverified")
    val unverified: Boolean? = null,
    @SerializedName("hasRFID2FACode")
    val hasRFID2FACode: Boolean? = null
)
