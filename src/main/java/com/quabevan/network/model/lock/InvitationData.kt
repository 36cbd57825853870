/*
 * Gson-mapped record of an invitation tied to a device, read from JSON whose keys mix
 * capitalisation. Every property is nullable, so a key missing from the JSON is read as null.
 */
package com.quabevan.network.model.lock

import com.google.gson.annotations.SerializedName

/**
 * Keys must match the server's exact case, such as "Type" and "DateCreated". dateCreated is a
 * number, while createdAt and updatedAt stay unparsed strings.
 */
data class InvitationData(
    @SerializedName(value = "invitationID")
    val invitationId: String?,
    @SerializedName(value = "identifier")
    val identifier: String?,
    @SerializedName(value = "deviceID")
    val deviceId: String?,
    @SerializedName(value = "deviceType")
    val deviceType: String?,
    @SerializedName(value = "rule")
    val rule: String?,
    @SerializedName(value = "Type")
    val type: String?,
    @SerializedName(value = "DateCreated")
    val dateCreated: Long?,
    @SerializedName(value = "callingUserID")
    val callingUserId: String?,
    @SerializedName(value = "Name")
    val name: String?,
    @SerializedName(value = "createdAt")
    val createdAt: String?,
    @SerializedName(value = "updatedAt")
    val updatedAt: String?
)
