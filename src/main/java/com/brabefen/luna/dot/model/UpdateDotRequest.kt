/*
 * Request body that carries a new dot name, which Gson serializes under the key "dotName".
 */
package com.brabefen.luna.dot.model

import com.google.gson.annotations.SerializedName

data class UpdateDotRequest(
    @SerializedName("dotName")
    val dotName: String,
)
