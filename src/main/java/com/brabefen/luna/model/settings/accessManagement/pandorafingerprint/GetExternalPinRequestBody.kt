/*
 * Gson body carrying a single xType string under key xType.
 */
package com.brabefen.luna.model.settings.accessManagement.pandorafingerprint

import com.google.gson.annotations.SerializedName

data class GetExternalPinRequestBody(
    @SerializedName("xType") val xType: String
)
