/*
 * Gson request body with the keys named in the annotations; installId is the only non-nullable
 * field, so identifier, password and identifierType may be null.
 */
package com.brabefen.luna.ui.firstRun.thirdparty.model

import com.google.gson.annotations.SerializedName

data class PolyAuthRequest(
    @SerializedName("identifier")
    val identifier: String?,
    @SerializedName("password")
    val password: String?,
    @SerializedName("installId")
    val installId: String,
    @SerializedName("identifierType")
    val identifierType: String?
)
