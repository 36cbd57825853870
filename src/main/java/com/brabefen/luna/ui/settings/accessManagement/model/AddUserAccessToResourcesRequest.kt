/*
 * Gson request body naming a resource kind, resource type and role, each serialized under its own
 * property name.
 */
package com.brabefen.luna.ui.settings.accessManagement.model

import com.google.gson.annotations.SerializedName

data class AddUserAccessToResourcesRequest(
    @SerializedName("resourceKind")
    val resourceKind: String,

    @SerializedName("resourceType")
    val resourceType: String,

    @SerializedName("role")
    val role: String
)
