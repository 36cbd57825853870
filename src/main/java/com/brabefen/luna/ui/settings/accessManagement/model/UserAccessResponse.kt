/*
 * Holds one user's roles on one resource as Gson reads them; the @SerializedName keys, not the
 * Kotlin property names, must match the JSON.
 */
package com.brabefen.luna.ui.settings.accessManagement.model

import com.google.gson.annotations.SerializedName

data class UserAccessResponse(

    @SerializedName("userID")
    val userId: String,

    @SerializedName("resourceSN")
    val resourceSN: String,

    @SerializedName("resourceID")
    val resourceId: String,

    @SerializedName("resourceType")
    val resourceType: String,

    @SerializedName("roles")
    val roles: List<String>
)
