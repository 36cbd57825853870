/*
 * Gson-mapped auth response with boolean flags, a type string and a nullable access token.
 * accessToken and headers are vars, so both can be replaced after parsing. headers has no
 * annotation.
 */
package com.brabefen.luna.ui.firstRun.thirdparty.model

import com.google.gson.annotations.SerializedName
import okhttp3.Headers

data class PolyAuthResponse(
    @SerializedName("vInstallId")
    val vInstallId: Boolean,
    @SerializedName("vPolyAuth")
    val vPolyAuth: Boolean,
    @SerializedName("hasPolyAuth")
    val hasPolyAuth: Boolean,
    @SerializedName("polyAuthType")
    val polyAuthType: String,
    @SerializedName("hasPhone")
    val hasPhone: Boolean,
    @SerializedName("accessToken")
    var accessToken: String?,
    var headers: Headers
)
