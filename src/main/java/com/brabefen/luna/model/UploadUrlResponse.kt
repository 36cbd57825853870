/*
 * Gson-mapped response holding a single required upload URL string.
 */
package com.brabefen.luna.model

import com.google.gson.annotations.SerializedName

data class UploadUrlResponse(
    @SerializedName("uploadUrl")
    val uploadUrl: String,
)
