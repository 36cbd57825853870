/*
 * Holds the parsed resolution and okhttp Headers; headers is a var, so it can be replaced.
 */
package com.brabefen.luna.ui.firstRun.thirdparty.model

import com.google.gson.annotations.SerializedName
import okhttp3.Headers

data class ValidateResponse(
    @SerializedName("resolution")
    val resolution: ValidateResponseType,
    var headers: Headers
)
