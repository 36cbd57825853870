/*
 * Gson request body for inviting a user to a resource. Several property names differ from their
 * JSON keys: userId is sent as identifier, resourceId as resourceID and resourceAccessOptions as
 * resourceOptions. The four nullable fields may be left null; Gson omits null fields unless
 * serializeNulls is set.
 */
package com.brabefen.luna.ui.settings.accessManagement.model

import com.google.gson.annotations.SerializedName

class InviteUserToResourcesRequest(
    @SerializedName("identifier")
    val userId: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("resourceID")
    val resourceId: String,

    @SerializedName("resourceType")
    val resourceType: String,

    @SerializedName("role")
    val role: String,

    @SerializedName("accessType")
    val accessType: String,

    @SerializedName("accessTimes")
    val accessTimes: String?,

    @SerializedName("accessRecurrence")
    val accessRecurrence: String?,

    @SerializedName("schedule")
    val schedule: String?,

    @SerializedName("resourceOptions")
    val resourceAccessOptions: ResourceAccessOptions?,
)
