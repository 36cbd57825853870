/*
 * Gson request body carrying only the role, serialized under the key role.
 */
package com.brabefen.luna.ui.settings.accessManagement.model

import com.google.gson.annotations.SerializedName

data class UpdateUserAccessToResourcesRequest(
    @SerializedName("role")
    val role: String
)
