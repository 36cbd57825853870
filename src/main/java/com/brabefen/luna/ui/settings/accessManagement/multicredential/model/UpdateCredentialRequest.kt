/*
 * Request body for updating a credential; Gson writes its fields under the names type, slot, name
 * and source.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.model

import com.google.gson.annotations.SerializedName

data class UpdateCredentialRequest(
    @SerializedName("type") val type: String,
    @SerializedName("slot") val slot: Int,
    @SerializedName("name") val name: String,
    @SerializedName("source") val source: UpdateCredentialType
)
